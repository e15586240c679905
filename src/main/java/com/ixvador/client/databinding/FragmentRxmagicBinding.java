package com.ixvador.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.kunminx.linkage.LinkageRecyclerView;
import com.ixvador.client.R;

/**
 * Binding for R.layout.fragment_rxmagic. It exposes the two views that have ids in that layout.
 * Both fields are final and are set once, in the constructor.
 */
public abstract class FragmentRxmagicBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnPreview;

  @NonNull
  public final LinkageRecyclerView linkage;

  protected FragmentRxmagicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnPreview, LinkageRecyclerView linkage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPreview = btnPreview;
    this.linkage = linkage;
  }

  @NonNull
  public static FragmentRxmagicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. attachToRoot follows the usual LayoutInflater meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.<layout_name>, viewGroup, false, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static FragmentRxmagicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRxmagicBinding>inflateInternal(inflater, R.layout.fragment_rxmagic, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRxmagicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.<layout_name>, null, false, bindingComponent)
   */
  @NonNull
  @Deprecated
  public static FragmentRxmagicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null and attachToRoot is false, so the inflated view comes back detached and the
    // caller must add it to a parent.
    return ViewDataBinding.<FragmentRxmagicBinding>inflateInternal(inflater, R.layout.fragment_rxmagic, null, false, component);
  }

  public static FragmentRxmagicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static FragmentRxmagicBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_rxmagic layout, because the cast assumes
    // bind returns this binding type.
    return (FragmentRxmagicBinding)bind(component, view, R.layout.fragment_rxmagic);
  }
}

package com.ixvador.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kunminx.linkage.LinkageRecyclerView;
import com.ixvador.client.R;

/**
 * Binding for R.layout.fragment_eleme, bound to the fragment's inflated view with bind(View). It
 * exposes the linked category/goods list.
 */
public abstract class FragmentElemeBinding extends ViewDataBinding {
  @NonNull
  public final LinkageRecyclerView linkage;

  protected FragmentElemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinkageRecyclerView linkage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linkage = linkage;
  }

  public static FragmentElemeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, bindingComponent)
   */
  @Deprecated
  public static FragmentElemeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_eleme layout.
    return (FragmentElemeBinding)bind(component, view, R.layout.fragment_eleme);
  }
}

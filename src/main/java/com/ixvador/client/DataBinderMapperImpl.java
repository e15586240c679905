/*
 * Resolves this app's data-binding layouts to their three binding classes, and root-view tags back
 * to layout ids. getLayoutId turns a tag into a layout id. getDataBinder checks that the view's
 * tag matches the requested layout before it builds the binding. Both rely on the same
 * "layout/<name>_0" tag form, so adding a layout means adding a case to each switch.
 */
package com.ixvador.client;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvador.client.databinding.ActivityIxvadorBindingImpl;
import com.ixvador.client.databinding.FragmentElemeBindingImpl;
import com.ixvador.client.databinding.FragmentRxmagicBindingImpl;

/**
 * Maps the app's data-binding layouts to their binding classes (written by hand, as the
 * data-binding compiler would). Each layout's root view carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The tag is read once and only checked inside a matching case; a layout id not in the switch
    // falls through to null without the tag being looked at.
    Object tag = view.getTag();
    switch (layoutId) {
      case R.layout.activity_ixvador:
        checkTag(tag, "activity_ixvador");
        return new ActivityIxvadorBindingImpl(component, view);
      case R.layout.fragment_eleme:
        checkTag(tag, "fragment_eleme");
        return new FragmentElemeBindingImpl(component, view);
      case R.layout.fragment_rxmagic:
        checkTag(tag, "fragment_rxmagic");
        return new FragmentRxmagicBindingImpl(component, view);
    }
    return null;
  }

  /**
   * Throws when the tag is missing or differs in any way; for "fragment_eleme", only the exact
   * string "layout/fragment_eleme_0" passes.
   */
  private static void checkTag(Object tag, String layoutName) {
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (!("layout/" + layoutName + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the layouts is a merge layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/activity_ixvador_0":
        return R.layout.activity_ixvador;
      case "layout/fragment_eleme_0":
        return R.layout.fragment_eleme;
      case "layout/fragment_rxmagic_0":
        return R.layout.fragment_rxmagic;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR._all has a name here; every other id yields null.
    return localId == BR._all ? "_all" : null;
  }
}

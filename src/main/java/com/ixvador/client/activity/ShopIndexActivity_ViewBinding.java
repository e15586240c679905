/*
 * Binds the view with id materialViewPager from a ShopIndexxActivity's view tree into that
 * activity's mViewPager field and clears the field on unbind. The one-argument constructor
 * searches the window's decor view, so the content view must already be set.
 */
package com.ixvador.client.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.ixvador.client.R;

public class ShopIndexActivity_ViewBinding implements Unbinder {
  private ShopIndexxActivity target;

  @UiThread
  public ShopIndexActivity_ViewBinding(ShopIndexxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopIndexActivity_ViewBinding(ShopIndexxActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.materialViewPager, "field 'mViewPager'", MaterialViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopIndexxActivity target = this.target;
    // Nulling target marks the binding spent, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}

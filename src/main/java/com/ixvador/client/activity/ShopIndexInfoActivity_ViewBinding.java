/*
 * Assigns the materialViewPager view, looked up under a source view, to ShopIndexInfoActivity's
 * mViewPager, and nulls it again on unbind. The one-argument constructor uses the window's decor
 * view as the source, so binding must follow setContentView.
 */
package com.ixvador.client.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.ixvador.client.R;

public class ShopIndexInfoActivity_ViewBinding implements Unbinder {
  private ShopIndexInfoActivity target;

  @UiThread
  public ShopIndexInfoActivity_ViewBinding(ShopIndexInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopIndexInfoActivity_ViewBinding(ShopIndexInfoActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.materialViewPager, "field 'mViewPager'", MaterialViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopIndexInfoActivity target = this.target;
    // Because target is cleared right after, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}

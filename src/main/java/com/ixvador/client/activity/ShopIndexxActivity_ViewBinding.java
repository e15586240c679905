/*
 * Connects ShopIndexxActivity's mViewPager field to the materialViewPager view for ButterKnife.
 * The one-argument constructor searches the window's decor view. unbind() clears the field and the
 * stored target, so a second call throws.
 */
package com.ixvador.client.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.ixvador.client.R;

public class ShopIndexxActivity_ViewBinding implements Unbinder {
  private ShopIndexxActivity target;

  public ShopIndexxActivity_ViewBinding(ShopIndexxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopIndexxActivity_ViewBinding(ShopIndexxActivity target, View source) {
    this.target = target;

    // Fails at bind time if the view is missing or not a MaterialViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.materialViewPager, "field 'mViewPager'", MaterialViewPager.class);
  }

  @Override
  public void unbind() {
    ShopIndexxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}

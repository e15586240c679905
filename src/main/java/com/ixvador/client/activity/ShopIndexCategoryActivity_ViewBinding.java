/*
 * Fills ShopIndexCategoryActivity's mViewPager with the materialViewPager view found under a
 * source view and clears it on unbind. Without a source, the activity window's decor view is
 * searched, so the layout must be set before binding.
 */
package com.ixvador.client.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.ixvador.client.R;

public class ShopIndexCategoryActivity_ViewBinding implements Unbinder {
  private ShopIndexCategoryActivity target;

  @UiThread
  public ShopIndexCategoryActivity_ViewBinding(ShopIndexCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopIndexCategoryActivity_ViewBinding(ShopIndexCategoryActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.materialViewPager, "field 'mViewPager'", MaterialViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopIndexCategoryActivity target = this.target;
    // target is nulled below, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}

/*
 * Stand-in for MaterialViewPager (com.github.florent37.materialviewpager, not served by any
 * registry): the app only declares fields of this type (its ButterKnife bindings are never
 * run), so this is a plain FrameLayout that a layout may hold.
 */
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialViewPager extends FrameLayout {

    public MaterialViewPager(Context context) {
        super(context);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

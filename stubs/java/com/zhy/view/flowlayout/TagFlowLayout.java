/*
 * Stand-in for TagFlowLayout (com.zhy.view.flowlayout, not served by any registry): the app
 * only imports the type, so this is a plain FrameLayout that a layout may hold.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TagFlowLayout extends FrameLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A grid layout manager that refuses vertical scrolling; the constructor passes span count,
 * orientation and the reverse flag straight through.
 */
package com.ixvador.client;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 放在列表条目里的图片网格：高度随内容（GridLayoutManager 默认自动测量），所有行全部展开，
 * 自身不纵向滚动，滚动交给外层列表。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

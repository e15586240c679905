/*
 * Stand-in for Linkage-RecyclerView 2.x (com.kunminx.linkage, not served by any registry),
 * written from the app's calls: the built-in left-hand look used by
 * LinkageRecyclerView.init(List): the group title, bold and white when selected; the listeners
 * set through setDefaultOnItemBindListener are called on bind and on click.
 */
package com.kunminx.linkage.defaults;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;

public class DefaultLinkagePrimaryAdapterConfig implements ILinkagePrimaryAdapterConfig {

    public interface OnPrimaryItemClickListener {
        void onItemClick(LinkagePrimaryViewHolder holder, View view, String title);
    }

    public interface OnPrimaryItemBindListener {
        void onBindViewHolder(LinkagePrimaryViewHolder holder, String title);
    }

    private static final int ROOT_ID = View.generateViewId();
    private static final int TITLE_ID = View.generateViewId();

    private Context context;
    private OnPrimaryItemClickListener clickListener;
    private OnPrimaryItemBindListener bindListener;

    public void setListener(OnPrimaryItemClickListener clickListener, OnPrimaryItemBindListener bindListener) {
        this.clickListener = clickListener;
        this.bindListener = bindListener;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        // The library's default config returns its own packaged layout and view ids here; this
        // stub returns 0, so the stub adapter builds the row, and uses generated ids for root and
        // title.
        return 0;
    }

    @Override
    public int getGroupTitleViewId() {
        return TITLE_ID;
    }

    @Override
    public int getRootViewId() {
        return ROOT_ID;
    }

    @Override
    public void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean selected, String title) {
        TextView textView = (TextView) holder.mGroupTitle;
        textView.setText(title);
        textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        textView.setBackgroundColor(selected ? Color.WHITE : 0xFFF5F5F5);
        if (bindListener != null) {
            bindListener.onBindViewHolder(holder, title);
        }
    }

    @Override
    public void onItemClick(LinkagePrimaryViewHolder holder, View view, String title) {
        if (clickListener != null) {
            clickListener.onItemClick(holder, view, title);
        }
    }
}

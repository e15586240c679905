/*
 * Stand-in for Linkage-RecyclerView 2.x (com.kunminx.linkage, not served by any registry),
 * written from the app's calls: the built-in right-hand look used by
 * LinkageRecyclerView.init(List): header text, item title and content; the listeners set
 * through setDefaultOnItemBindListener are called on every bind.
 */
package com.kunminx.linkage.defaults;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kunminx.linkage.adapter.LinkageSecondaryAdapter;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.bean.DefaultGroupedItem;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;

public class DefaultLinkageSecondaryAdapterConfig implements ILinkageSecondaryAdapterConfig<DefaultGroupedItem.ItemInfo> {

    public interface OnSecondaryItemBindListener {
        void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<DefaultGroupedItem.ItemInfo> item);
    }

    public interface OnSecondaryHeaderBindListener {
        void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<DefaultGroupedItem.ItemInfo> item);
    }

    public interface OnSecondaryFooterBindListener {
        void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<DefaultGroupedItem.ItemInfo> item);
    }

    private static final int HEADER_TEXT_ID = View.generateViewId();

    private Context context;
    private OnSecondaryItemBindListener itemListener;
    private OnSecondaryHeaderBindListener headerListener;
    private OnSecondaryFooterBindListener footerListener;

    public void setListener(OnSecondaryItemBindListener itemListener, OnSecondaryHeaderBindListener headerListener,
                            OnSecondaryFooterBindListener footerListener) {
        this.itemListener = itemListener;
        this.headerListener = headerListener;
        this.footerListener = footerListener;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The library's default config returns its own packaged layouts from these four getters; this
     * stub returns 0 from each, so the stub adapter builds plain rows instead.
     */
    @Override
    public int getGridLayoutId() {
        return 0;
    }

    @Override
    public int getLinearLayoutId() {
        return 0;
    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getFooterLayoutId() {
        return 0;
    }

    @Override
    public int getHeaderTextViewId() {
        return HEADER_TEXT_ID;
    }

    @Override
    public int getSpanCountOfGridMode() {
        return 1;
    }

    @Override
    public void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<DefaultGroupedItem.ItemInfo> item) {
        TextView title = holder.itemView.findViewWithTag(LinkageSecondaryAdapter.TAG_TITLE);
        TextView content = holder.itemView.findViewWithTag(LinkageSecondaryAdapter.TAG_CONTENT);
        if (title != null) {
            title.setText(item.info.getTitle());
        }
        if (content != null) {
            content.setText(item.info.getContent());
        }
        if (itemListener != null) {
            itemListener.onBindViewHolder(holder, item);
        }
    }

    @Override
    public void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<DefaultGroupedItem.ItemInfo> item) {
        if (headerListener != null) {
            headerListener.onBindHeaderViewHolder(holder, item);
        }
    }

    @Override
    public void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<DefaultGroupedItem.ItemInfo> item) {
        if (footerListener != null) {
            footerListener.onBindFooterViewHolder(holder, item);
        }
    }
}

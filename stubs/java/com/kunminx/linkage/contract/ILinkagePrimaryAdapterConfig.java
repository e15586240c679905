/*
 * Stand-in for Linkage-RecyclerView 2.x (com.kunminx.linkage, not served by any registry),
 * written from the app's calls: how the left-hand group list looks and
 * reacts. A layout id of 0 asks for the built-in row (a text view in a frame, with the ids this
 * config returns).
 */
package com.kunminx.linkage.contract;

import android.content.Context;
import android.view.View;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;

public interface ILinkagePrimaryAdapterConfig {

    void setContext(Context context);

    int getLayoutId();

    int getGroupTitleViewId();

    int getRootViewId();

    void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean selected, String title);

    void onItemClick(LinkagePrimaryViewHolder holder, View view, String title);
}

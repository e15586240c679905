/*
 * Stand-in for Linkage-RecyclerView 2.x (com.kunminx.linkage, not served by any registry),
 * written from the app's calls: a row of the left-hand group list; mGroupTitle
 * is the config's title view, mLayout the view that takes the click.
 */
package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;

public class LinkagePrimaryViewHolder extends BaseLinkageViewHolder {

    public View mGroupTitle;
    public View mLayout;

    public LinkagePrimaryViewHolder(@NonNull View itemView, ILinkagePrimaryAdapterConfig config) {
        super(itemView);
        mGroupTitle = itemView.findViewById(config.getGroupTitleViewId());
        mLayout = itemView.findViewById(config.getRootViewId());
        if (mLayout == null) {
            mLayout = itemView;
        }
    }
}

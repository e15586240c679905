/*
 * Stand-in for Linkage-RecyclerView 2.x (com.kunminx.linkage, not served by any registry),
 * written from the app's calls: a group header row of the right-hand list.
 */
package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

public class LinkageSecondaryHeaderViewHolder extends BaseLinkageViewHolder {

    public LinkageSecondaryHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

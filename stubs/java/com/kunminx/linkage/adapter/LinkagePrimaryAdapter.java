/*
 * Stand-in for Linkage-RecyclerView 2.x (com.kunminx.linkage, not served by any registry),
 * written from the app's calls: the left-hand list of group titles. The
 * selected row is bound as selected; a click selects the row, tells the owner and the config.
 */
package com.kunminx.linkage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;

import java.util.List;

public class LinkagePrimaryAdapter extends RecyclerView.Adapter<LinkagePrimaryViewHolder> {

    public interface OnGroupClickListener {
        void onGroupClick(int position);
    }

    private final List<String> titles;
    private final ILinkagePrimaryAdapterConfig config;
    private final OnGroupClickListener listener;
    private int selected;

    public LinkagePrimaryAdapter(List<String> titles, ILinkagePrimaryAdapterConfig config,
                                 OnGroupClickListener listener) {
        this.titles = titles;
        this.config = config;
        this.listener = listener;
    }

    public ILinkagePrimaryAdapterConfig getConfig() {
        return config;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int position) {
        if (position != selected) {
            int old = selected;
            selected = position;
            notifyItemChanged(old);
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public LinkagePrimaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unlike the library's adapter, which passes the parent's context to config.setContext and
        // then always inflates getLayoutId(), this stub never calls setContext and builds its own
        // frame with a text view when the layout id is 0.
        Context context = parent.getContext();
        View view;
        if (config.getLayoutId() != 0) {
            view = LayoutInflater.from(context).inflate(config.getLayoutId(), parent, false);
        } else {
            FrameLayout root = new FrameLayout(context);
            root.setId(config.getRootViewId());
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(context);
            title.setId(config.getGroupTitleViewId());
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view = root;
        }
        final LinkagePrimaryViewHolder holder = new LinkagePrimaryViewHolder(view, config);
        holder.mLayout.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            setSelected(position);
            listener.onGroupClick(position);
            config.onItemClick(holder, v, titles.get(position));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LinkagePrimaryViewHolder holder, int position) {
        config.onBindViewHolder(holder, position == selected, titles.get(position));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}

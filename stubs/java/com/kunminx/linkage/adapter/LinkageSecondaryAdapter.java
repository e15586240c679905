/*
 * Stand-in for Linkage-RecyclerView 2.x (com.kunminx.linkage, not served by any registry),
 * written from the app's calls: the right-hand list of headers, items and
 * footers, built from the config's layouts (or the built-in rows when a layout id is 0) and
 * bound through the config. When the items hold no footer, one footer row follows the last
 * group (the app sizes it so that the last group can scroll to the top).
 */
package com.kunminx.linkage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;

import java.util.List;

public class LinkageSecondaryAdapter<T extends BaseGroupedItem.ItemInfo> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Tags of the built-in item row's two texts. */
    public static final String TAG_TITLE = "linkage_title";
    public static final String TAG_CONTENT = "linkage_content";

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final List<? extends BaseGroupedItem<T>> items;
    private final ILinkageSecondaryAdapterConfig<T> config;

    public LinkageSecondaryAdapter(List<? extends BaseGroupedItem<T>> items, ILinkageSecondaryAdapterConfig<T> config) {
        this.items = items;
        this.config = config;
    }

    /** True when the list ends with the added footer row (at position items.size()). */
    private boolean addsFooter() {
        if (items.isEmpty()) {
            return false;
        }
        for (BaseGroupedItem<T> item : items) {
            if (isFooter(item)) {
                return false;
            }
        }
        return true;
    }

    public ILinkageSecondaryAdapterConfig<T> getConfig() {
        return config;
    }

    public static boolean isFooter(BaseGroupedItem<?> item) {
        return !item.isHeader && item.info != null && TextUtils.isEmpty(item.info.getTitle());
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size()) {
            return TYPE_FOOTER;
        }
        BaseGroupedItem<T> item = items.get(position);
        if (item.isHeader) {
            return TYPE_HEADER;
        }
        return isFooter(item) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The library's adapter passes this context to config.setContext and can lay items out as
        // a grid from getGridLayoutId and getSpanCountOfGridMode; this stub calls neither
        // setContext nor the grid methods, so items always use the linear layout.
        Context context = parent.getContext();
        if (viewType == TYPE_HEADER) {
            View view = config.getHeaderLayoutId() != 0
                    ? inflate(parent, config.getHeaderLayoutId())
                    : text(context, config.getHeaderTextViewId());
            return new LinkageSecondaryHeaderViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view = config.getFooterLayoutId() != 0
                    ? inflate(parent, config.getFooterLayoutId())
                    : text(context, appId(context, "tv_secondary_footer"));
            return new LinkageSecondaryFooterViewHolder(view);
        }
        View view;
        if (config.getLinearLayoutId() != 0) {
            view = inflate(parent, config.getLinearLayoutId());
        } else {
            LinearLayout row = new LinearLayout(context);
            row.setId(appId(context, "level_2_item"));
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            TextView title = new TextView(context);
            title.setTag(TAG_TITLE);
            TextView content = new TextView(context);
            content.setTag(TAG_CONTENT);
            row.addView(title);
            row.addView(content);
            view = row;
        }
        return new LinkageSecondaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseGroupedItem<T> item = position == items.size() ? new BaseGroupedItem<T>(false, null) : items.get(position);
        if (holder instanceof LinkageSecondaryHeaderViewHolder) {
            View title = holder.itemView.findViewById(config.getHeaderTextViewId());
            if (title instanceof TextView) {
                ((TextView) title).setText(item.header);
            }
            config.onBindHeaderViewHolder((LinkageSecondaryHeaderViewHolder) holder, item);
        } else if (holder instanceof LinkageSecondaryFooterViewHolder) {
            config.onBindFooterViewHolder((LinkageSecondaryFooterViewHolder) holder, item);
        } else {
            config.onBindViewHolder((LinkageSecondaryViewHolder) holder, item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + (addsFooter() ? 1 : 0);
    }

    private static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    private static TextView text(Context context, int id) {
        TextView view = new TextView(context);
        if (id != 0) {
            view.setId(id);
        }
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** The app's id of that name, so that the app can find the built-in rows; else none. */
    private static int appId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.NO_ID;
    }
}

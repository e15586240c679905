/*
 * Stand-in for Linkage-RecyclerView 2.x (com.kunminx.linkage, not served by any registry),
 * written from the app's calls: a group list on the left (a quarter of the
 * width) beside the grouped items on the right. Tapping a group scrolls the right list to that
 * group's header (smoothly unless setScrollSmoothly(false)); scrolling the right list by hand
 * selects the group of its top row on the left.
 */
package com.kunminx.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.adapter.LinkagePrimaryAdapter;
import com.kunminx.linkage.adapter.LinkageSecondaryAdapter;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.bean.DefaultGroupedItem;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;
import com.kunminx.linkage.defaults.DefaultLinkagePrimaryAdapterConfig;
import com.kunminx.linkage.defaults.DefaultLinkageSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

public class LinkageRecyclerView extends LinearLayout {

    private final RecyclerView primaryList;
    private final RecyclerView secondaryList;
    private final LinearLayoutManager primaryLayoutManager;
    private final LinearLayoutManager secondaryLayoutManager;
    private final List<String> groupTitles = new ArrayList<>();
    private final List<Integer> headerPositions = new ArrayList<>();
    private List<? extends BaseGroupedItem<?>> items = new ArrayList<>();
    private LinkagePrimaryAdapter primaryAdapter;
    private LinkageSecondaryAdapter<?> secondaryAdapter;
    private DefaultLinkagePrimaryAdapterConfig defaultPrimaryConfig;
    private DefaultLinkageSecondaryAdapterConfig defaultSecondaryConfig;
    private boolean scrollSmoothly = true;
    /** Set while the right list moves because a group was tapped, until the user drags it. */
    private boolean scrollingFromGroupClick;

    public LinkageRecyclerView(Context context) {
        this(context, null);
    }

    public LinkageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        primaryList = new RecyclerView(context);
        primaryLayoutManager = new LinearLayoutManager(context);
        primaryList.setLayoutManager(primaryLayoutManager);
        secondaryList = new RecyclerView(context);
        secondaryLayoutManager = new LinearLayoutManager(context);
        secondaryList.setLayoutManager(secondaryLayoutManager);
        addView(primaryList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(secondaryList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
        secondaryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrollingFromGroupClick = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!scrollingFromGroupClick) {
                    selectGroupOfTopRow();
                }
            }
        });
    }

    public void init(List<DefaultGroupedItem> linkageItems) {
        defaultPrimaryConfig = new DefaultLinkagePrimaryAdapterConfig();
        defaultSecondaryConfig = new DefaultLinkageSecondaryAdapterConfig();
        init(linkageItems, defaultPrimaryConfig, defaultSecondaryConfig);
    }

    public <T extends BaseGroupedItem.ItemInfo> void init(List<? extends BaseGroupedItem<T>> linkageItems,
                                                          ILinkagePrimaryAdapterConfig primaryConfig,
                                                          ILinkageSecondaryAdapterConfig<T> secondaryConfig) {
        items = linkageItems != null ? linkageItems : new ArrayList<BaseGroupedItem<T>>();
        groupTitles.clear();
        headerPositions.clear();
        for (int i = 0; i < items.size(); i++) {
            BaseGroupedItem<?> item = items.get(i);
            if (item.isHeader) {
                groupTitles.add(item.header);
                headerPositions.add(i);
            }
        }
        primaryConfig.setContext(getContext());
        secondaryConfig.setContext(getContext());
        primaryAdapter = new LinkagePrimaryAdapter(groupTitles, primaryConfig, this::scrollToGroup);
        @SuppressWarnings("unchecked")
        List<? extends BaseGroupedItem<T>> typed = (List<? extends BaseGroupedItem<T>>) items;
        secondaryAdapter = new LinkageSecondaryAdapter<>(typed, secondaryConfig);
        primaryList.setAdapter(primaryAdapter);
        secondaryList.setAdapter(secondaryAdapter);
    }

    public void setScrollSmoothly(boolean scrollSmoothly) {
        this.scrollSmoothly = scrollSmoothly;
    }

    public void setDefaultOnItemBindListener(
            DefaultLinkagePrimaryAdapterConfig.OnPrimaryItemClickListener primaryItemClickListener,
            DefaultLinkagePrimaryAdapterConfig.OnPrimaryItemBindListener primaryItemBindListener,
            DefaultLinkageSecondaryAdapterConfig.OnSecondaryItemBindListener secondaryItemBindListener,
            DefaultLinkageSecondaryAdapterConfig.OnSecondaryHeaderBindListener secondaryHeaderBindListener,
            DefaultLinkageSecondaryAdapterConfig.OnSecondaryFooterBindListener secondaryFooterBindListener) {
        if (defaultPrimaryConfig != null) {
            defaultPrimaryConfig.setListener(primaryItemClickListener, primaryItemBindListener);
            primaryAdapter.notifyDataSetChanged();
        }
        if (defaultSecondaryConfig != null) {
            defaultSecondaryConfig.setListener(secondaryItemBindListener, secondaryHeaderBindListener,
                    secondaryFooterBindListener);
            secondaryAdapter.notifyDataSetChanged();
        }
    }

    private void scrollToGroup(int groupPosition) {
        int target = headerPositions.get(groupPosition);
        scrollingFromGroupClick = true;
        if (scrollSmoothly) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            scroller.setTargetPosition(target);
            secondaryLayoutManager.startSmoothScroll(scroller);
        } else {
            secondaryLayoutManager.scrollToPositionWithOffset(target, 0);
        }
    }

    private void selectGroupOfTopRow() {
        int top = secondaryLayoutManager.findFirstVisibleItemPosition();
        if (primaryAdapter == null || top == RecyclerView.NO_POSITION || top >= items.size()) {
            return;
        }
        BaseGroupedItem<?> item = items.get(top);
        String group = item.isHeader ? item.header : (item.info != null ? item.info.getGroup() : null);
        int index = groupTitles.indexOf(group);
        if (index >= 0 && index != primaryAdapter.getSelected()) {
            primaryAdapter.setSelected(index);
            primaryLayoutManager.scrollToPosition(index);
        }
    }
}

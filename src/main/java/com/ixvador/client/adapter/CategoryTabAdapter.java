/*
 * Highlights one category tab row: setSelection stores an index and rebinds every row, and convert
 * paints the row whose adapter position equals that index white and all others grey.
 */
package com.ixvador.client.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvador.client.R;
import com.ixvador.client.bean.CategoryTab;

import java.util.List;

/**
 * Left tab list of the category screen; the selected tab is drawn on white, the others on grey.
 */
public class CategoryTabAdapter extends BaseQuickAdapter<CategoryTab, BaseViewHolder> {
    /**
     * Starts at 0, so the first tab is highlighted before any setSelection call; an index outside
     * the list highlights no row.
     */
    private int selection = 0;

    public CategoryTabAdapter(int layoutResId, List<CategoryTab> datas) {
        super(layoutResId, datas);
    }

    // 设置选中的页签
    public void setSelection(int position) {
        this.selection = position;
        // A full rebind is needed because the previously selected row must also be repainted grey.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoryTab item) {
        holder.setText(R.id.categoryTabName, item.getCateName());
        boolean selected = holder.getAdapterPosition() == selection;
        holder.getView(R.id.categoryTabName).setBackgroundColor(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.grey_200));
    }
}

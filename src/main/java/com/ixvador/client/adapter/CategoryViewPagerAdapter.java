/*
 * Binds CategoryViewpager items into category icon cells through BaseQuickAdapter, which calls
 * convert for each row it shows. Every row except the last shows the category name and a
 * Glide-loaded picture whose URL is the site base address followed by the item's picture path. The
 * last row is replaced by a fixed "more" label and a local icon. Tapping any row, including the
 * last, opens CategoryGoodsDetailActivity with the item's id and parent id as string extras.
 */
package com.ixvador.client.adapter;

import android.content.Intent;
import android.view.View;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvador.client.CategoryGoodsDetailActivity;
import com.ixvador.client.R;
import com.ixvador.client.bean.CategoryViewpager;

import java.util.List;

public class CategoryViewPagerAdapter extends BaseQuickAdapter<CategoryViewpager, BaseViewHolder> {
    private int position;
    private Integer lastSeleIndex = -1;
    private Integer curSeleIndex = lastSeleIndex;
    /**
     * Keeps the list given to the constructor so that getCount can report its size, or 0 when the
     * list is null.
     */
    List data = null;

    public CategoryViewPagerAdapter(int layoutResId, List datas) {
        super(layoutResId, datas);
        this.data = datas;
    }

    public int getCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    // 绑定View
    @Override
    protected void convert(BaseViewHolder holder, CategoryViewpager item) {

        // The last item is the "more" entry
        if (holder.getAdapterPosition() == getCount() - 1) {
            // With 5 items, adapter position 4 equals getCount() - 1 and shows the "more" entry;
            // the item's own name and picture are not used for that row.
            holder.setText(R.id.cateViewPagerName, "更多");
            Glide.with(mContext).load(R.drawable.icon_category_more6).into((YLCircleImageView) holder.getView(R.id.cateViewPagerPicture)); //  Glide加载图片
        } else {
            holder.setText(R.id.cateViewPagerName, item.getCateName());

            // The picture path is appended directly to the base address, so it must start with a
            // slash to form a valid URL.
            String url = "https://www.shop.example" + item.getCatePicture();

            Glide.with(mContext)
                    .load(url)
                    .into((YLCircleImageView) holder.getView(R.id.cateViewPagerPicture)); //  Glide加载图片
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CategoryGoodsDetailActivity.class);
                // Calling toString on getId and getParentId requires both values to be non-null
                // when the row is tapped.
                intent.putExtra("cateId", item.getId().toString());
                intent.putExtra("cateParentId", item.getParentId().toString());
                mContext.startActivity(intent);
            }
        });
    }
}

/*
 * Shows second-level shop categories as tappable titles, inside each row of
 * ShopIndexCategoryAdapter. Each bind converts an untyped element to ShopCategory through a Gson
 * JSON round trip and sets its name. Tapping the title starts ShopIndexxActivity with the shop id
 * and that subcategory's id. TYPE_CELL is the only view type returned, so every cell uses
 * item_shop_index_category_two.
 */
package com.ixvador.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvador.client.R;
import com.ixvador.client.activity.ShopIndexxActivity;
import com.ixvador.client.bean.ShopCategory;

import java.util.List;

public class ShopIndexScendCategoryAdapter extends RecyclerView.Adapter<ShopIndexScendCategoryAdapter.ViewHolder> {
    private Context mContext;

     final static int TYPE_HEADER = 0;  // 头布局
     final static int TYPE_CELL = 1;    // 商品视图
     final static int TYPE_FOOTER = 2;  // 底部视图
    /**
     * The parent category's child data, held by reference and not copied.
     */
    List<Object> resData;
    String goodsTitle;

    public ShopIndexScendCategoryAdapter(Context mContext, List<Object> resData) {
        this.mContext = mContext;
        this.resData = resData;
    }

    @Override
    public int getItemCount() {
        // Sizes the grid from the child list, so that list must be non-null when the adapter is
        // attached.
        return resData.size();
    }

    @Override
    public  ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return null;
            case TYPE_CELL:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_index_category_two,parent,false);
                ViewHolder viewHolder = new ViewHolder(view){};
                return viewHolder;
            case TYPE_FOOTER:
                return null;
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String itemText = resData.get(position).toString();
        
        Gson gson = new Gson();
        // Same JSON round trip as in the parent adapter, giving typed access to the name and ids.
        ShopCategory datas = gson.fromJson( gson.toJson(resData.get(position)), ShopCategory.class);
        String shopId = datas.getShopId();
        String shopCateId = datas.getId();
        holder.shopIndexCategoryTitle.setText(datas.getName());
        
        // Set again on every bind, so a recycled cell opens the subcategory it now displays.
        holder.shopIndexCategoryTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopIndexxActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("shopCateId", shopCateId);
                mContext.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemViewType(int position) {
            return TYPE_CELL;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView shopIndexCategoryTitle;
            /**
             * Only the title view is looked up, since the title is all that onBindViewHolder sets.
             */
            public ViewHolder(View view) {
                super(view);

                shopIndexCategoryTitle = view.findViewById(R.id.shopIndexCategoryTitle);

            }

    }

}

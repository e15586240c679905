/*
 * Lists a shop's top-level categories. Each row holds a title and a nested two-column grid of its
 * subcategories. Items are untyped: each bind converts one to ShopCategory through a Gson JSON
 * round trip, then hands its child list to a new ShopIndexScendCategoryAdapter. Tapping a title
 * starts ShopIndexxActivity with the category's shop id and category id as extras.
 */
package com.ixvador.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvador.client.R;
import com.ixvador.client.activity.ShopIndexxActivity;
import com.ixvador.client.bean.ShopCategory;

import java.util.ArrayList;

public class ShopIndexCategoryAdapter extends RecyclerView.Adapter<ShopIndexCategoryAdapter.ViewHolder> {
    private Context mContext;

     final static int TYPE_HEADER = 0;  // 头布局
     final static int TYPE_CELL = 1;    // 商品视图
     final static int TYPE_FOOTER = 2;  // 底部视图
    /**
     * Held by reference; each element must serialise into the ShopCategory shape for its row to
     * bind.
     */
    ArrayList resData;
    String goodsTitle;

    public ShopIndexCategoryAdapter(Context mContext, ArrayList resData) {
        this.mContext = mContext;
        this.resData = resData;
    }

    @Override
    public int getItemCount() {
        return resData.size();
    }

    @Override
    public  ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns TYPE_CELL, so only that case is reached here.
        switch (viewType) {
            case TYPE_HEADER:
                return null;
            case TYPE_CELL:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_index_category_one,parent,false);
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
        // Serialising the element and parsing it back yields a typed ShopCategory, whatever class
        // the list element has.
        ShopCategory datas = gson.fromJson( gson.toJson(resData.get(position)), ShopCategory.class);
        String shopId = datas.getShopId();
        String shopCateId = datas.getId();
        holder.shopIndexCategoryTitle.setText(datas.getName());
        
        // The ids are captured from this bind, so the listener opens the category the row now
        // shows.
        holder.shopIndexCategoryTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopIndexxActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("shopCateId", shopCateId);
                mContext.startActivity(intent);
            }
        });
        
        // A new layout manager and child adapter are attached on every bind and replace those from
        // the row's previous use, so a recycled row shows only the current category's children.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        holder.shopIndexCategoryScendTitle.setLayoutManager(layoutManager);
        // The child list comes from datas.getData() and is passed on as is; the child adapter
        // reads its size directly.
        ShopIndexScendCategoryAdapter shopIndexCategoryAdapter = new ShopIndexScendCategoryAdapter(mContext, datas.getData());
        holder.shopIndexCategoryScendTitle.setAdapter(shopIndexCategoryAdapter);
    }
    @Override
    public int getItemViewType(int position) {
            // With a single view type, any holder can be reused for any position.
            return TYPE_CELL;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView shopIndexCategoryTitle;
        RecyclerView shopIndexCategoryScendTitle;
            public ViewHolder(View view) {
                super(view);

                shopIndexCategoryTitle = view.findViewById(R.id.shopIndexCategoryTitle);
                shopIndexCategoryScendTitle = view.findViewById(R.id.shopIndexCategoryScendTitle);

            }

    }

}

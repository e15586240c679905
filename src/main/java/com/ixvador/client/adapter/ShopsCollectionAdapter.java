/*
 * Shows the user's saved shops in a RecyclerView, one row per ShopsCollection.resData entry, and
 * opens a shop page when a row is tapped. onCreateViewHolder inflates a row and ViewHolder looks
 * up its four views once. onBindViewHolder fills those views from the entry at that position and
 * attaches a click listener whose target activity is chosen by the entry's shop template. The
 * adapter keeps a reference to the caller's list rather than a copy.
 */
package com.ixvador.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.ixvador.client.R;
import com.ixvador.client.IxvadorActivity;
import com.ixvador.client.activity.ShopIndexxActivity;
import com.ixvador.client.bean.ShopsCollection;

import java.util.ArrayList;

public class ShopsCollectionAdapter extends RecyclerView.Adapter<ShopsCollectionAdapter.ViewHolder> {
    private Context mContext;
    String goodsTitle;

    /**
     * Rows in display order. Its size is the item count, so the list must be non-null before the
     * RecyclerView asks for it.
     */
    ArrayList<ShopsCollection.resData> resData;

    public ShopsCollectionAdapter(Context context, ArrayList<ShopsCollection.resData>   resData) {
        this.mContext = context;
        this.resData = resData;
    }

    @Override
    public int getItemCount() {
        return resData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建view与viewholder。
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shops_collection_list,
                        parent, false);
        // The empty braces create an anonymous subclass that adds nothing, so it behaves exactly
        // like ViewHolder.
        return new ViewHolder(view){};
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 数据绑定。
        final ShopsCollection.resData datas= resData.get(position);
        holder.shopName.setText(datas.getShopName());
        holder.shopAddress.setText(datas.getShopAddress());
        // The icon field holds a path that is appended to the fixed host. For example,
        // "/img/a.png" becomes the host followed by "/img/a.png", which Glide loads into the
        // circular image view.
        Glide.with(mContext).load(("https://www.api-host.example" + datas.getShopIcon())).into(holder.shopIcon);
        // Captured as a final local so the click listener reads the template value this row was
        // bound with.
        final Integer storeTemplate = datas.getShopTemplate();
        holder.shopCollectionL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Template 0 opens IxvadorActivity and template 1 opens ShopIndexxActivity. Any
                // other value makes the tap do nothing. Both branches pass the shop id as a string
                // and a category id of "0" in the extras.
                switch (storeTemplate) {
                    case 0:
                        Intent ixvadorIntent = new Intent(mContext, IxvadorActivity.class);
                        Bundle ixvadorBundle = new Bundle();
                        ixvadorBundle.putString("shopId", datas.getShopId().toString());
                        ixvadorBundle.putString("shopCateId", "0");
                        ixvadorIntent.putExtras(ixvadorBundle);
                        mContext.startActivity(ixvadorIntent);
                        break;
                    case 1:
                        Intent shopIndexxIntent = new Intent(mContext, ShopIndexxActivity.class);
                        Bundle shopIndexxBundle = new Bundle();
                        shopIndexxBundle.putString("shopId", datas.getShopId().toString());
                        shopIndexxBundle.putString("shopCateId", "0");
                        shopIndexxIntent.putExtras(shopIndexxBundle);
                        mContext.startActivity(shopIndexxIntent);
                }
            }
        });
    }

    /**
     * Holds the row's views so binding does not search the view tree again for every position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView shopName;
        TextView shopAddress;
        YLCircleImageView shopIcon;
        LinearLayout shopCollectionL;


        public ViewHolder(View itemView) {
            super(itemView);
            shopName = itemView.findViewById(R.id.shopName);
            shopAddress = itemView.findViewById(R.id.shopAddress);
            shopIcon = itemView.findViewById(R.id.shopIcon);
            shopCollectionL = itemView.findViewById(R.id.shopCollectionL);
        }
    }
}

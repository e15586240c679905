/*
 * Shows favourite goods in item_goods_collection_list rows with title, a yuan-prefixed price and
 * the first picture, which Glide loads from the path appended to a fixed host. Tapping a row
 * starts GoodsDetailActivity with the goods' shopId and goodId as string extras. The list is kept
 * by reference, so after changing it the caller must call the RecyclerView notify methods.
 */
package com.ixvador.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvador.client.R;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.bean.GoodsCollection;

import java.util.ArrayList;

/**
 * Favourite goods grid; a tap opens the goods detail.
 */
public class GoodsCollectionAdapter extends RecyclerView.Adapter<GoodsCollectionAdapter.ViewHolder> {
    private Context mContext;

    /**
     * The caller's list, not a copy; getItemCount reads its current size on each call.
     */
    ArrayList<GoodsCollection.resData> resData;

    public GoodsCollectionAdapter(Context context, ArrayList<GoodsCollection.resData> resData) {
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
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_goods_collection_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's item; when a recycled
        // holder is rebound, it gets a new listener for its new item.
        final GoodsCollection.resData datas = resData.get(position);
        holder.goodsCollectionTitle.setText(datas.getTitle());
        // The price string is shown unchanged after the yuan sign, e.g. "12.50" becomes "¥12.50".
        holder.goodsCollectionPrice.setText("¥" + datas.getPrice());
        // 只加载第一张图片
        Glide.with(mContext).load("https://www.backend.example" + datas.getPicture().split(",")[0]).into(holder.goodsCollectionPicture);
        // The listener is set on the row's LinearLayout, so taps anywhere in the row open the
        // detail.
        holder.goodsCollectionL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // Both ids are Strings in GoodsCollection.resData, so they go in as string extras,
                // as MallHotGoodsAdapter also does.
                intent.putExtra("shopId", datas.getShopId());
                intent.putExtra("goodId", datas.getId());
                mContext.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout goodsCollectionL;
        ImageView goodsCollectionPicture;
        TextView goodsCollectionTitle, goodsCollectionPrice;

        public ViewHolder(View itemView) {
            // Finds the four views once per holder, so each bind only sets their content.
            super(itemView);
            goodsCollectionL = itemView.findViewById(R.id.goodsCollectionL);
            goodsCollectionPicture = itemView.findViewById(R.id.goodsCollectionPicture);
            goodsCollectionTitle = itemView.findViewById(R.id.goodsCollectionTitle);
            goodsCollectionPrice = itemView.findViewById(R.id.goodsCollectionPrice);
        }
    }
}

package com.ixvador.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixvador.client.R;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.bean.Goods;

import java.util.ArrayList;

/**
 * "Guess you like" grid of the home page. Each raw element is converted to Goods at bind time;
 * a tap opens the goods detail.
 */
public class MallNominateGoodsAdapter extends RecyclerView.Adapter<MallNominateGoodsAdapter.ViewHolder> {
    private Context mContext;
    ArrayList resData;

    public MallNominateGoodsAdapter(Context mContext, ArrayList resData) {
        this.mContext = mContext;
        this.resData = resData;
    }

    @Override
    public int getItemCount() {
        return resData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_nominate_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Gson gson = new Gson();
        Goods datas = gson.fromJson(gson.toJson(resData.get(position)), Goods.class);
        holder.mallNominateGoodsTitle.setText(datas.getTitle());
        holder.mallNominateGoodsPrice.setText("¥" + datas.getPrice());
        // 只加载第一张图片
        Glide.with(mContext).load("https://www.mall-host.example" + datas.getPicture().split(",")[0]).into(holder.mallNominateGoodsPicture);

        holder.mallNominateGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("shopId", datas.getShopId().toString());
                intent.putExtra("goodId", datas.getId().toString());
                mContext.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mallNominateGoodsLayout;
        ImageView mallNominateGoodsPicture;
        TextView mallNominateGoodsTitle, mallNominateGoodsPrice;

        public ViewHolder(View view) {
            super(view);
            mallNominateGoodsLayout = (LinearLayout) view.findViewById(R.id.mallNominateGoodsLayout);
            mallNominateGoodsPicture = (ImageView) view.findViewById(R.id.mallNominateGoodsPicture);
            mallNominateGoodsTitle = (TextView) view.findViewById(R.id.mallNominateGoodsTitle);
            mallNominateGoodsPrice = (TextView) view.findViewById(R.id.mallNominateGoodsPrice);
        }
    }
}

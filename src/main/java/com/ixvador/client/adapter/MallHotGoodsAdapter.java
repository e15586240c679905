/*
 * Binds untyped goods elements to card rows by converting each one to Goods with a Gson round trip
 * at bind time. The row shows title, a yuan-prefixed price and the first picture path after a
 * fixed host. A tap opens GoodsDetailActivity with shopId and goodId. The public constructor uses
 * the hot goods layout, and subclasses pass their own layout, which must contain the same view
 * ids.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixvador.client.R;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.bean.Goods;

import java.util.ArrayList;

/**
 * Hot goods row of the home page. Each raw element is converted to Goods at bind time;
 * a tap opens the goods detail.
 */
public class MallHotGoodsAdapter extends RecyclerView.Adapter<MallHotGoodsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Untyped elements such as parsed JSON objects; they must serialise to JSON whose keys match
     * Goods' field names.
     */
    ArrayList resData;
    /**
     * Inflated for every row; any of the four ids that ViewHolder looks up but the layout lacks
     * leaves that holder field null.
     */
    private final int layoutId;

    public MallHotGoodsAdapter(Context mContext, ArrayList resData) {
        this(mContext, resData, R.layout.item_mall_hot_goods);
    }

    // 商品卡片布局，视图 id 相同（MallNominateGoodsAdapter 用网格卡片）
    protected MallHotGoodsAdapter(Context mContext, ArrayList resData, int layoutId) {
        // Only the layout differs between the public and subclass constructors; binding and click
        // handling are the same.
        this.mContext = mContext;
        this.resData = resData;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return resData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and without attaching, so RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Serialising the element and parsing it back maps a generic object onto Goods, with a new
        // Gson on each bind; e.g.
        // {id:"5",shopId:"2",title:"Tea",price:"9.9",picture:"a.png,b.png"} shows Tea, ¥9.9 and
        // loads a.png.
        Gson gson = new Gson();
        Goods datas = gson.fromJson(gson.toJson(resData.get(position)), Goods.class);
        holder.mallHotGoodsTitle.setText(datas.getTitle());
        holder.mallHotGoodsPrice.setText("¥" + datas.getPrice());
        // 只加载第一张图片
        Glide.with(mContext).load("https://www.mall-host.example" + datas.getPicture().split(",")[0]).into(holder.mallHotGoodsPicture);

        holder.mallHotGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // The ids are already Strings, so toString keeps the extras as strings, matching
                // GoodsCollectionAdapter.
                intent.putExtra("shopId", datas.getShopId().toString());
                intent.putExtra("goodId", datas.getId().toString());
                mContext.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mallHotGoodsLayout;
        ImageView mallHotGoodsPicture;
        TextView mallHotGoodsTitle, mallHotGoodsPrice;

        public ViewHolder(View view) {
            // Looks the views up once per holder; binding only sets their content.
            super(view);
            mallHotGoodsLayout = view.findViewById(R.id.mallHotGoodsLayout);
            mallHotGoodsPicture = view.findViewById(R.id.mallHotGoodsPicture);
            mallHotGoodsTitle = view.findViewById(R.id.mallHotGoodsTitle);
            mallHotGoodsPrice = view.findViewById(R.id.mallHotGoodsPrice);
        }
    }
}

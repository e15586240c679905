/*
 * Shows a shop's goods either as a grid or as a list, switching between two item layouts according
 * to sortType. Items arrive as an untyped list. Each bind converts an item to Goods by writing it
 * to JSON with Gson and reading it back. A row shows the title, the price, the sales count and the
 * first picture of the goods; tapping its layout starts GoodsDetailActivity with the shop id and
 * goods id. Because getItemViewType returns sortType, calling setType and then notifying the
 * adapter makes RecyclerView create holders with the other layout.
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

public class ShopIndexAllGoodsAdapter extends RecyclerView.Adapter<ShopIndexAllGoodsAdapter.ViewHolder> {
    private Context mContext;

     /**
      * The view type handed to onCreateViewHolder is sortType, so only values matching these
      * constants select a case.
      */
     final static int TYPE_HEADER = 0;  // 头布局
     final static int TYPE_CELL = 1;    // 商品视图
     final static int TYPE_FOOTER = 2;  // 底部视图
    /**
     * A value of 0 selects the grid item layout item_shop_index_all_goods; 1 selects the linear
     * layout item_shop_index_all_goods_linear.
     */
    int sortType;
    /**
     * Raw list held by reference; each element is bound only if Gson can serialise it into the
     * Goods shape.
     */
    ArrayList resData;
    String goodsTitle;

    public ShopIndexAllGoodsAdapter(Context mContext, ArrayList resData, int sortType) {
        this.mContext = mContext;
        this.resData = resData;
        this.sortType = sortType ;
    }

    /**
     * getItemViewType follows the value, so after a refresh RecyclerView does not reuse holders
     * that were inflated with the previous layout.
     */
    public void setType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int getItemCount() {
        return resData.size();
    }

    @Override
    public  ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // cases fall through when sortType is neither 0 nor 1
        switch (viewType) {
            case TYPE_HEADER:
                // Worked trace: with sortType 0, getItemViewType gives 0, so this case inflates
                // the grid layout.
                if(sortType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_index_all_goods,parent,false);
                ViewHolder viewHolder = new ViewHolder(view){};
                return viewHolder;
                }else if(sortType == 1) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_index_all_goods_linear,parent,false);
                    ViewHolder viewHolder = new ViewHolder(view){};
                    return viewHolder;
                    }
            // With sortType 1 the view type is 1, so this case runs and its check on the field
            // inflates the linear layout, provided sortType has not changed between the two calls.
            case TYPE_CELL:
                if(sortType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_index_all_goods,parent,false);
                    ViewHolder viewHolder = new ViewHolder(view){};
                    return viewHolder;
                }else if(sortType == 1) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_index_all_goods_linear,parent,false);
                    ViewHolder viewHolder = new ViewHolder(view){};
                    return viewHolder;
                }
            case TYPE_FOOTER:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_index_all_goods,parent,false);
                ViewHolder viewHolder = new ViewHolder(view){};
                return viewHolder;
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String itemText = resData.get(position).toString();

        Gson gson = new Gson();
        System.out.println( sortType+"ShopIndexAllGoodsAdapter" + resData.get(position));
        // Serialising the element and parsing it back gives a Goods with typed getters, whatever
        // class the list element has.
        Goods datas = gson.fromJson( gson.toJson(resData.get(position)), Goods.class);
        String picture = datas.getPicture();
        String goodId = datas.getId();
        String goodsTitle = datas.getTitle();
        String price = datas.getPrice() ;
        holder.shopIndexAllGoodsTitle.setText(datas.getTitle() );
        holder.shopIndexAllGoodsPrice.setText(datas.getPrice() );
        // The picture field is a comma-separated list of paths and only the first is loaded:
        // "a.jpg,b.jpg" loads a.jpg after the base address.
        Glide.with(mContext).load("https://www.app-server.example"+datas.getPicture().split(",")[0]).into(holder.shopIndexAllGoodsPicture);
        holder.shopIndexAllGoodsSales.setText(datas.getGoodSales().toString());
        
        
        
        // Set on every bind, so the listener opens the goods this recycled row now shows.
        holder.shopIndexAllGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("shopId", datas.getShopId().toString());
                intent.putExtra("goodId", datas.getId().toString());
                mContext.startActivity(intent);
            }
        });
  }
    /**
     * The view type is sortType (0 grid, 1 list), so holders of one layout are not reused for the
     * other after setType. Both cases of onCreateViewHolder that these values reach pick the layout
     * by sortType; the footer branch is never reached.
     */
    @Override
    public int getItemViewType(int position) {
            return sortType;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout shopIndexAllGoodsLayout;
        TextView shopIndexAllGoodsTitle,shopIndexAllGoodsPrice,shopIndexAllGoodsSales;
        ImageView shopIndexAllGoodsPicture,shopIndexAllGoodsShopcartIcon;
            /**
             * Both item layouts are bound through this one holder, so the ids used in
             * onBindViewHolder need to exist in each layout.
             */
            public ViewHolder(View view) {
                super(view);

                shopIndexAllGoodsLayout = view.findViewById(R.id.shopIndexAllGoodsLayout);
                shopIndexAllGoodsTitle = view.findViewById(R.id.shopIndexAllGoodsTitle);
                shopIndexAllGoodsPrice = view.findViewById(R.id.shopIndexAllGoodsPrice);
                shopIndexAllGoodsPicture = view.findViewById(R.id.shopIndexAllGoodsPicture);
                shopIndexAllGoodsShopcartIcon = view.findViewById(R.id.shopIndexAllGoodsShopcartIcon);
                shopIndexAllGoodsSales = view.findViewById(R.id.shopIndexAllGoodsSales);
            }

    }
}

/*
 * Loads the signed-in user's orders and shows them as a list of shops, each with a nested list of
 * its goods. onCreateView inflates the layout and then calls getData. getData reads userId from
 * the "data" preferences and posts it with orderTag() through OkGo. The success callback parses
 * the body with Gson into OrderList and only then finds and fills myOrderShopList, so the list
 * stays empty until an answer arrives. ShopListAdapter binds one shop per resData and gives each
 * row a GoodsListAdapter over that shop's getDatas(); tapping a goods row starts
 * OrderDetailActivity with its orderNumber.
 */
package com.ixvador.client.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.R;
import com.ixvador.client.activity.OrderDetailActivity;
import com.ixvador.client.bean.OrderList;

import java.util.ArrayList;

/**
 * Shows all of the user's orders grouped by shop (myorder.php, orderTag "all"), in the layout of
 * the "daifahuo" tab. A good opens OrderDetailActivity. MyorderDaifukuanFragment reuses it with
 * another orderTag.
 */
public class MyorderAllFragment extends Fragment {

    /**
     * The inflated root, kept because the network callback looks up the list inside it after
     * onCreateView has returned.
     */
    private View view;
    /**
     * Assigned only inside onSuccess, so it stays null until the first accepted answer.
     */
    private RecyclerView myOrderShopList;

    // 订单状态标记
    protected String orderTag() {
        // Sent as the orderTag request parameter; subclasses override only this, as
        // MyorderDaifukuanFragment does with "daifukuan".
        return "all";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myorder_all, container, false);
        // The request starts before the view is returned; its callback later reads the view field,
        // so the assignment above must come first.
        getData();
        return view;
    }

    /**
     * Builds the two form parameters, userId and orderTag, and posts them once, with no retry.
     */
    private void getData() {
        SharedPreferences prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // A user with no stored id sends 0, the default given here.
        Integer userId = prefs.getInt("userId", 0);

        HttpParams params = new HttpParams();
        // Concatenating with "" sends the number as text, e.g. 42 becomes "42".
        params.put("userId", userId + "");
        params.put("orderTag", orderTag());

        OkGo.<String>post("https://www.shop.example/api/myorder.php")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OrderList orderList = new Gson().fromJson(response.body(), OrderList.class);
                        // An answer whose code is "10001" leaves the list unbound; any other code
                        // is treated as carrying data.
                        if (orderList.getCode().equals("10001")) {
                            return;
                        }
                        // The list is looked up and given a fresh layout manager and adapter on
                        // each accepted answer, so a second call of getData replaces the whole
                        // list.
                        myOrderShopList = view.findViewById(R.id.myOrderShopList);
                        myOrderShopList.setLayoutManager(new LinearLayoutManager(view.getContext()));
                        myOrderShopList.setAdapter(new ShopListAdapter(view.getContext(), orderList.getData()));
                    }

                    // Failures change nothing on screen: the list keeps what it showed before, or
                    // stays empty.
                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    // 商店列表 的 Adapter
    private class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {

        Context context;
        private ArrayList<OrderList.resData> Datas;

        /**
         * Holds the list it is given by reference; it must not be null, since getItemCount calls
         * size() on it.
         */
        public ShopListAdapter(Context context, ArrayList<OrderList.resData> Datas) {
            this.context = context;
            this.Datas = Datas;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every shop row uses the same item layout; viewType is not consulted.
            View view = LayoutInflater.from(context).inflate(R.layout.item_myorder_daifahuo_shoplist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final OrderList.resData resData = Datas.get(position);
            holder.myorderShopName.setText(resData.getShopName());
            holder.myorderStatus.setText(resData.getOrderStatus());
            //优惠价判断
            if (resData.getDiscountPrice() != 0) {
                holder.myorderTotalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                holder.myorderTotalPrice.setText("¥" + resData.getTotalPrice());
                holder.myorderTotalPriceL.setVisibility(View.VISIBLE);
            }
            //备注判断
            if (resData.getBeizhu().equals("")) {
                holder.myorderBeizhuL.setVisibility(View.GONE);
            } else {
                holder.myorderBeizhu.setText(resData.getBeizhu());
            }
            // The real price is shown through toString(), with no currency sign added.
            holder.myorderRealPrice.setText(resData.getRealPrice().toString());
            // The icon is loaded from the shop server's base address with the path from the answer
            // appended to it.
            Glide.with(context).load("https://www.shop.example" + resData.getShopIcon()).into(holder.shopIcon);//店铺图片
            holder.myorderTotalNums.setText(resData.getTotalNums());

            //子列表
            holder.myOrderGoodsList.setLayoutManager(new LinearLayoutManager(context));
            // Each bind builds a new nested adapter over this shop's goods, so a recycled row
            // shows only the goods of the shop now bound to it.
            holder.myOrderGoodsList.setAdapter(new GoodsListAdapter(context, resData.getDatas()));
        }

        @Override
        public int getItemCount() {
            return Datas.size();
        }

        /**
         * Looks every view up once per inflated row, so binding does no findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            RecyclerView myOrderGoodsList;
            ImageView shopIcon;
            TextView myorderShopName, myorderStatus, myorderTotalNums;
            TextView myorderTotalPrice, myorderBeizhu, myorderTotalPriceL, myorderRealPrice;
            LinearLayout myorderBeizhuL;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                myOrderGoodsList = itemView.findViewById(R.id.myOrderGoodsList);
                shopIcon = itemView.findViewById(R.id.shopIcon);
                myorderShopName = itemView.findViewById(R.id.myorderShopName);
                myorderStatus = itemView.findViewById(R.id.myorderStatus);
                myorderTotalNums = itemView.findViewById(R.id.myorder_totalNums);
                myorderTotalPrice = itemView.findViewById(R.id.myorder_totalPrice);
                myorderBeizhu = itemView.findViewById(R.id.myorder_beizhu);
                // The _h view is the one made visible next to the struck total when there is a
                // discount.
                myorderTotalPriceL = itemView.findViewById(R.id.myorder_totalPrice_h);
                myorderRealPrice = itemView.findViewById(R.id.myorder_realPrice);
                myorderBeizhuL = itemView.findViewById(R.id.myorder_beizhu_l);
            }
        }
    }

    // 商品列表----子列表 的 Adapter
    private class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {

        Context context;
        private ArrayList<OrderList.resData.datas> Datas;

        public GoodsListAdapter(Context context, ArrayList<OrderList.resData.datas> Datas) {
            this.context = context;
            // Holds the goods list by reference; it must not be null, since getItemCount calls
            // size() on it.
            this.Datas = Datas;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every goods row uses one layout; viewType is not consulted.
            View view = LayoutInflater.from(context).inflate(R.layout.item_myorder_daifahuo_goodslist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Final so the click listener below can read this item's orderNumber.
            final OrderList.resData.datas resDatass = Datas.get(position);
            holder.myorderAllGoodTitle.setText(resDatass.getGoodTitle());
            holder.myorderAllGoodGuige.setText(resDatass.getSskuName());
            holder.myorderAllGoodPrice.setText(resDatass.getSkuPrice());
            // The count follows a multiplication sign, e.g. 3 is shown as "×3".
            holder.myorderAllGoodNum.setText("×" + resDatass.getSaleNums());
            // The picture path is appended to the same base address as the shop icons.
            Glide.with(context).load("https://www.shop.example" + resDatass.getSkuPicture()).into(holder.myorderAllGoodPic);

            // 点击商品进入订单详情
            holder.myorderGoodsListWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives only the order number, and is started from the
                    // adapter's context.
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderNumber", resDatass.getOrderNumber());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return Datas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView myorderAllGoodPic;
            TextView myorderAllGoodTitle, myorderAllGoodGuige, myorderAllGoodPrice, myorderAllGoodNum;
            LinearLayout myorderGoodsListWrapper;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                myorderAllGoodPic = itemView.findViewById(R.id.myorderAllGoodPic);
                myorderAllGoodTitle = itemView.findViewById(R.id.myorderAllGoodTitle);
                myorderAllGoodGuige = itemView.findViewById(R.id.myorderAllGoodGuige);
                myorderAllGoodPrice = itemView.findViewById(R.id.myorderAllGoodPrice);
                myorderAllGoodNum = itemView.findViewById(R.id.myorderAllGoodNum);
                myorderGoodsListWrapper = itemView.findViewById(R.id.myorderGoodsListWrapper);
            }
        }
    }
}

/*
 * Shows the user's orders tagged daifahuo as a list of shops, each with a nested list of its
 * goods. When the view is created, getData posts the saved userId and the tag to the order
 * endpoint. The success callback parses the body into an OrderList and, only if that works, gives
 * its data list to ShopListAdapter on the myOrderShopList view. Each shop row binds its own
 * GoodsListAdapter to an inner RecyclerView, and tapping a good opens OrderDetailActivity with
 * that good's order number. onResume reads the webchatPayCallBackStatus preference and then blanks
 * it.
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
import android.widget.ExpandableListView;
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
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.activity.OrderDetailActivity;
import com.ixvador.client.bean.OrderInfo;
import com.ixvador.client.bean.OrderList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyorderDaifahuoFragment extends Fragment {

    private View view;
    private RecyclerView myOrderShopList;

    private int[] iconArr = {R.mipmap.icon1, R.mipmap.icon2, R.mipmap.icon3};
    /**
     * Filled in getData with one shop name per entry of the response, in response order; it stays
     * null until the first successful response.
     */
    private String[] titleArr;
    private String[] shopTitleArr;

    private ExpandableListView elMainOrdercenter;

    private ShopListAdapter shopListAdapter;

    /**
     * Maps each shop name to OrderInfo items built from that shop's goods. It is rebuilt from
     * scratch on every successful response, and a later shop with the same name replaces the
     * earlier shop's list.
     */
    private Map<String, List<OrderInfo>> dataMap;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in the field because the asynchronous success callback later
        // looks up myOrderShopList inside it.
        view = inflater.inflate(R.layout.fragment_myorder_daifahuo,container,false);

        // getData only starts the request, so the list stays empty until the callback binds an
        // adapter, and initData runs before any data has arrived.
        getData();
        initData();

        return view;
    }

    private void getData() {

        // userId falls back to 0 when none has been saved, and that 0 is still sent to the server.
        SharedPreferences prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        Integer userId = prefs.getInt("userId", 0);
        System.out.println("【UserId】："+userId);

        HttpParams params = new HttpParams();
        // The id is sent in string form, so 42 goes out as "42".
        params.put("userId",userId+"");
        params.put("orderTag","daifahuo");

        OkGo.<String>post("https://www.shop.example/api/myorder.php")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Gson gson = new Gson();

                        String json = gson.toJson(response.body());
                        OrderList orderList;
                        try {
                            // A body that Gson cannot parse ends the callback with no list shown,
                            // and a body that parses to null returns at the next check.
                            orderList = gson.fromJson(response.body(),OrderList.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        if (orderList == null) {
                            return;
                        }
                        ArrayList<OrderList.resData> orderDaifahuo = orderList.getData();
                        dataMap = new HashMap<>();
                        // One slot per shop in the response, so an empty data list gives a
                        // zero-length array and an empty map.
                        titleArr = new String[orderDaifahuo.size()];

                        for (int i = 0; i < orderDaifahuo.size(); i++) {

                            List<OrderInfo> orderInfoList = new ArrayList<>();

                            System.out.println("【店铺名称】"+orderDaifahuo.get(i).getShopName());
                            titleArr[i] = orderDaifahuo.get(i).getShopName();

                            // Every good under the shop becomes an OrderInfo that holds only the
                            // good's title, with both state flags set to true.
                            for (int j = 0; j<orderDaifahuo.get(i).getDatas().size(); j++) {

                                OrderInfo orderInfo = new OrderInfo();
                                System.out.println("【订单商品】"+orderDaifahuo.get(i).getDatas().get(j).getGoodTitle());

                                orderInfo.setName(orderDaifahuo.get(i).getDatas().get(j).getGoodTitle());
                                orderInfo.setEvaluateState(true);
                                orderInfo.setDeleteState(true);

                                orderInfoList.add(orderInfo);
                            }

                            // Keyed by the shop name stored in titleArr at the same index.
                            dataMap.put(titleArr[i],orderInfoList);
                        }



                        /**
                         * 列表
                         */
                        myOrderShopList = view.findViewById(R.id.myOrderShopList);

                        // 设置线性管理器
                        myOrderShopList.setLayoutManager(new LinearLayoutManager(getContext()));

                        // 设置适配器
                        shopListAdapter = new ShopListAdapter(getContext(), orderDaifahuo);
                        // The adapter holds the response list itself, so each success callback
                        // replaces the whole adapter rather than updating the old one.
                        myOrderShopList.setAdapter(shopListAdapter);

                    }

                    // Failed requests are ignored, and whatever list was shown before stays on
                    // screen.
                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // A missing value reads as an empty string and takes the default branch.
        String state = prefs.getString("webchatPayCallBackStatus", "");

        switch (state) {

            case "0":
                break;

            default:
                break;
        }

        //替换标记值为空
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        // Blanked on every resume, so a status written before this resume is read only once;
        // commit writes it synchronously before onResume returns.
        editor.putString("webchatPayCallBackStatus", "");
        //保存数据
        editor.commit();

    }


    private void initData() {

    }

    // 商店列表 的 Adapter
    private class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder>{

        Context context;
        /**
         * The shop list from the response: its size is the row count, and each position maps to
         * one shop.
         */
        private ArrayList<OrderList.resData> Datas;
        /**
         * Overwritten on every bind, so it refers only to the inner adapter of the row bound most
         * recently.
         */
        private GoodsListAdapter goodsListAdapter;

        // 构造方法
        public ShopListAdapter(Context context, ArrayList<OrderList.resData> Datas) {
            this.context = context;
            this.Datas = Datas;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_myorder_daifahuo_shoplist, parent,false );

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            // Holders are recycled, so every bind has to set the margins again. Otherwise a row
            // could keep the last-row spacing after it scrolls into the middle of the list.
            if (position == getItemCount()-1) {
                //最后一行加间距
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.myorderLayout.getLayoutParams();
                // Each side gets 12 times the integer part of DENSITY; a DENSITY of 3 gives 36
                // pixels, and 2.75 is truncated to 2, giving 24.
                params.setMargins(12 * Contants.API.DENSITY.intValue(), 12 * Contants.API.DENSITY.intValue(), 12 * Contants.API.DENSITY.intValue(), 12 * Contants.API.DENSITY.intValue());
                holder.myorderLayout.setLayoutParams(params);
            } else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.myorderLayout.getLayoutParams();
                // Middle rows have only their bottom margin set to zero; their other sides keep
                // what the layout params already hold.
                params.bottomMargin = 0;
                holder.myorderLayout.setLayoutParams(params);
            }
            Gson gson = new Gson();
            final OrderList.resData resData = Datas.get(position);

            System.out.println("【Adapter】........................."+getItemCount()+resData.getShopName());
            holder.myorderShopName.setText(resData.getShopName());
            holder.myorderStatus.setText(resData.getOrderStatus());
            //优惠价判断
            if (resData.getDiscountPrice() != 0) {
                // A nonzero discount price shows the total with a ¥ prefix, struck through, and
                // reveals the label; a total of 99 shows as a crossed-out ¥99.
                holder.myorderTotalPrice.setPaintFlags(holder.myorderTotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                holder.myorderTotalPrice.setText("¥" + resData.getTotalPrice());
                holder.myorderTotalPriceL.setVisibility(View.VISIBLE);
            } else {
                // Both the strike flag and the text are cleared, because a recycled holder may
                // still carry them from a discounted shop.
                holder.myorderTotalPrice.setPaintFlags(holder.myorderTotalPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.myorderTotalPrice.setText("");
                holder.myorderTotalPriceL.setVisibility(View.GONE);
            }
            //备注判断
            if (resData.getBeizhu().equals("")) {
                // An empty note hides the note row; getBeizhu must not return null, since equals
                // is called on it.
                holder.myorderBeizhuL.setVisibility(View.GONE);
            } else {
                holder.myorderBeizhuL.setVisibility(View.VISIBLE);
                holder.myorderBeizhu.setText(resData.getBeizhu());
            }
            // getRealPrice must not be null, since toString is called on it.
            holder.myorderRealPrice.setText(resData.getRealPrice().toString());
            // The shop icon path is joined to the site host before Glide loads it into the row's
            // image view.
            Glide.with(context).load("https://www.shop.example" + resData.getShopIcon()).into(holder.shopIcon);//店铺图片
            holder.myorderTotalNums.setText(resData.getTotalNums());

            //子列表
            // 设置线性管理器
            holder.myOrderGoodsList.setLayoutManager(new LinearLayoutManager(getContext()));

            // 设置适配器
            goodsListAdapter = new GoodsListAdapter(getContext(), resData.getDatas());
            // A fresh inner adapter is made on each bind and fed this shop's goods, so a recycled
            // row always shows the goods of the shop at its current position.
            holder.myOrderGoodsList.setAdapter(goodsListAdapter);


        }

        // 获取列表的长度
        @Override
        public int getItemCount() {
            return Datas.size();
        }

        // View管理器
        class ViewHolder extends RecyclerView.ViewHolder{

            /**
             * Root of each shop row; its RecyclerView.LayoutParams carry the per-position margins
             * set in onBindViewHolder.
             */
            LinearLayout myorderLayout;

            RecyclerView myOrderGoodsList;
            ImageView shopIcon;
            TextView myorderShopName;
            TextView myorderStatus;
            TextView myorderTotalNums;

            /**
             * myorderTotalPriceL is the label that is shown only when a discount applies.
             */
            TextView myorderTotalPrice, myorderBeizhu, myorderTotalPriceL, myorderRealPrice;
            LinearLayout myorderBeizhuL;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                //每行订单
                myorderLayout = itemView.findViewById(R.id.myorderLayout);

                myOrderGoodsList = itemView.findViewById(R.id.myOrderGoodsList);
                shopIcon = itemView.findViewById(R.id.shopIcon);
                myorderShopName = itemView.findViewById(R.id.myorderShopName);
                myorderStatus = itemView.findViewById(R.id.myorderStatus);
                myorderTotalNums = itemView.findViewById(R.id.myorder_totalNums);

                //备注和合计
                myorderTotalPrice = itemView.findViewById(R.id.myorder_totalPrice);
                myorderBeizhu = itemView.findViewById(R.id.myorder_beizhu);
                myorderTotalPriceL = itemView.findViewById(R.id.myorder_totalPrice_h);
                myorderRealPrice = itemView.findViewById(R.id.myorder_realPrice);
                myorderBeizhuL = itemView.findViewById(R.id.myorder_beizhu_l);
            }
        }
    }

    // 商品列表----子列表 的 Adapter
    private class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder>{

        Context context;
        /**
         * The goods of one shop, one row per entry, taken straight from the shop's entry in the
         * response.
         */
        private ArrayList<OrderList.resData.datas> Datas;

        // 构造方法
        public GoodsListAdapter(Context context, ArrayList<OrderList.resData.datas> Datas) {
            this.context = context;
            this.Datas = Datas;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_myorder_daifahuo_goodslist, parent,false );

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            Gson gson = new Gson();
            final OrderList.resData.datas resDatass = Datas.get(position);
            System.out.println("【GoodsListAdapter.Adapter】........................."+getItemCount()+resDatass.getGoodTitle());

            holder.myorderAllGoodTitle.setText(resDatass.getGoodTitle());
            holder.myorderAllGoodGuige.setText(resDatass.getSskuName());
            holder.myorderAllGoodPrice.setText(resDatass.getSkuPrice());
            // The quantity is shown with a × prefix, so a sale count of 2 reads ×2.
            holder.myorderAllGoodNum.setText("×"+resDatass.getSaleNums());

            // The picture path is joined to the site host, in the same way as the shop icons.
            Glide.with(context).load("https://www.shop.example"+resDatass.getSkuPicture()).into(holder.myorderAllGoodPic);

            // The whole good row is the tap target. Each bind sets a new listener that reads the
            // order number from the good captured at that bind, so a recycled holder opens its
            // current good.
            holder.myorderGoodsListWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The adapter's context is the fragment's context, passed down by the shop row
                    // when it built this adapter.
                    Intent intent = new Intent(GoodsListAdapter.this.context, OrderDetailActivity.class);
                    intent.putExtra("orderNumber", resDatass.getOrderNumber());
                    context.startActivity(intent);
                    System.out.println("【orderDetailActivity】........................."+resDatass.getOrderNumber());
                }
            });
        }

        // 获取列表的长度
        @Override
        public int getItemCount() {
            // The row count equals the number of goods in this shop.
            return Datas.size();
        }

        // View管理器
        class ViewHolder extends RecyclerView.ViewHolder{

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

                //整个商品
                myorderGoodsListWrapper = itemView.findViewById(R.id.myorderGoodsListWrapper);
            }
        }
    }
}

/*
 * Shows the signed-in user's used coupons, grouped by shop, in a nested list. onCreateView
 * inflates the layout, then calls getData and initData; initData has no body, so getData alone
 * fills the screen. getData posts the stored userId through OkGo, parses the JSON reply with Gson
 * into a CouponList, and when the code is not "10001" binds the shop list to ShopListAdapter. Each
 * shop row builds a GoodsListAdapter that shows coupon amount and threshold, without the validity
 * dates. changeOrderStatus posts a userId and orderId to a separate endpoint.
 */
package com.ixvador.client.fragment.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.R;
import com.ixvador.client.bean.CouponList;
import com.ixvador.client.bean.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponUsedFragment extends Fragment {

    /**
     * Root view kept so the network callback can find couponUsedList after onCreateView has
     * returned.
     */
    private View view;

    private RecyclerView couponUsedList;
    private ExpandableListView elMainOrdercenter;

    /**
     * Shop name mapped to one placeholder OrderInfo per coupon; a repeated shop name replaces the
     * earlier entry.
     */
    private Map<String, List<OrderInfo>> dataMap;
    private String[] shopTitleArr;
    private String[] titleArr;
    private int[] iconArr = new int[]{R.mipmap.icon1, R.mipmap.icon2, R.mipmap.icon3};
    private ShopListAdapter shopListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view.
        view = inflater.inflate(R.layout.fragment_coupon_used, container, false);
        // Starts the request; rows appear only when the reply arrives.
        getData();
        initData();
        return view;
    }

    private void getData() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // Falls back to 0 when no userId is stored, and 0 is still sent.
        Integer userId = sharedPreferences.getInt("userId", 0);   //得出userId
        System.out.println("【UserId】：" + userId);
        HttpParams params = new HttpParams();
        // Only userId is sent, as text, for example 42 becomes "42".
        params.put("userId", "" + userId);
        String url = "https://www.mall-server.example/api/coupon-used.php";
        OkGo.<String>post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The whole body is mapped onto CouponList, and its code picks the branch.
                        CouponList couponList = gson.fromJson(response.body(), CouponList.class);
                        // Only codes other than "10001" fill the list; with "10001" nothing is
                        // bound.
                        if (couponList.getCode().equals("10001")) {
                        } else {
                            String jsonStr = gson.toJson(response.body());
                            //商店名称列表及优惠券列表
                            ArrayList<CouponList.resData> listBean = couponList.getData();

                            dataMap = new HashMap<>();
                            // Sized to the shop count, for example 2 shops give 2 names.
                            titleArr = new String[listBean.size()];
                            for (int i = 0; i < listBean.size(); i++) {
                                List<OrderInfo> infoList = new ArrayList<>();
                                System.out.println("【店铺名称used】" + listBean.get(i).getShopName());
                                titleArr[i] = listBean.get(i).getShopName();
                                // One OrderInfo per coupon with both flags true, so 3 coupons give
                                // a list of 3.
                                for (int j = 0; j < listBean.get(i).getDatas().size(); j++) {
                                    OrderInfo info = new OrderInfo();
                                    info.setEvaluateState(true);
                                    info.setDeleteState(true);
                                    infoList.add(info);
                                }
                                dataMap.put(titleArr[i], infoList);
                            }
                            // Found through the stored root view, since the callback has no view
                            // of its own.
                            couponUsedList = view.findViewById(R.id.couponUsedList);
                            couponUsedList.setLayoutManager(new LinearLayoutManager(getContext()));
                            shopListAdapter = new ShopListAdapter(getContext(), listBean);
                            couponUsedList.setAdapter(shopListAdapter);
                        }
                    }

                    // On failure nothing is shown and the list keeps whatever it had.
                    @Override
                    public void onError(Response<String> response) {
                    }
                });

    }

    /**
     * Reads userId the same way as getData and posts it with the given orderId; neither callback
     * reads the reply.
     */
    private void changeOrderStatus(String orderId) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        //得到userId
        Integer userId = sharedPreferences.getInt("userId", 0);
        System.out.println("【orderId】：" + orderId);
        HttpParams httpParams = new HttpParams();
        // Put as an int here, while getData sends userId as a string.
        httpParams.put("userId", userId.intValue());
        httpParams.put("orderId", orderId);
        String url = "https://www.mall-server.example/api/myorder-change-status.php";
        OkGo.<String>post(url)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });

    }

    private void initData() {

    }

    /**
     * Outer list adapter with one row per shop: icon, name, and a nested list of used coupons.
     */
    private class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {
        Context context;
        private ArrayList<CouponList.resData> Datas;
        /**
         * Replaced on every bind, so it refers only to the most recently bound row's adapter.
         */
        private GoodsListAdapter goodsListAdapter;

        public ShopListAdapter(Context context, ArrayList<CouponList.resData> listBean) {
            this.context = context;
            Datas = listBean;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_used_shoplist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            //店铺头像赋值
            Glide.with(context)
                    .load("https://www.mall-server.example" + Datas.get(position).getShopIcon())
                    .into(holder.couponShopIcon);
            //店铺名称赋值
            holder.couponShopName.setText(Datas.get(position).getShopName());
            //优惠券列表赋值
            holder.couponUsedGoodsList.setLayoutManager(new LinearLayoutManager(getContext()));
            // A new adapter per bind, so a recycled row shows its new position's coupons.
            goodsListAdapter = new GoodsListAdapter(getContext(), Datas.get(position).getDatas());
            holder.couponUsedGoodsList.setAdapter(goodsListAdapter);
            System.out.println("【couponShopName.used】" + Datas.get(position).getShopName());
        }

        @Override
        public int getItemCount() {
            // Number of shops; an empty list shows no rows.
            return Datas.size();
        }

        /**
         * Caches the row's child views so binding does not search the layout again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            YLCircleImageView couponShopIcon;
            TextView couponShopName;
            RecyclerView couponUsedGoodsList;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                couponShopIcon = itemView.findViewById(R.id.couponShopIcon);
                couponShopName = itemView.findViewById(R.id.couponShopName);
                couponUsedGoodsList = itemView.findViewById(R.id.couponUsedGoodsList);
            }
        }
    }


    /**
     * Inner list adapter for one shop's used coupons, showing amount and spending threshold.
     */
    private class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {
        Context context;
        private ArrayList<CouponList.resData.datas> Datas;

        public GoodsListAdapter(Context context, ArrayList<CouponList.resData.datas> listBeans) {
            this.context = context;
            Datas = listBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_used_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Gson gson = new Gson();
            // Position counts within this shop's coupons only.
            CouponList.resData.datas coupon = Datas.get(position);
            System.out.println("【GoodsListAdapter.Adapter.used】........................." + coupon.getCouponMoney());
            //优惠券金额
            holder.couponMoney.setText(coupon.getCouponMoney());
            //满减条件
            holder.fullMoney.setText(coupon.getFullMoney());
        }

        @Override
        public int getItemCount() {
            // One row per coupon of this shop.
            return Datas.size();
        }

        /**
         * Holds the two text fields each used-coupon row fills.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView couponMoney;
            TextView fullMoney;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                couponMoney = itemView.findViewById(R.id.couponMoney);
                fullMoney = itemView.findViewById(R.id.fullMoney);
            }
        }
    }
}

/*
 * Shows the user's expired coupons grouped by shop. onCreateView inflates the layout, keeps it in
 * view and calls getData. getData posts the user id read from shared preferences. When the reply
 * arrives, it builds titleArr and dataMap from the shop list and hands the list to
 * ShopListAdapter. Each shop row then creates its own GoodsListAdapter for that shop's coupons, so
 * data passes from the reply to a shop row and then to the coupon rows. A failed request only
 * shows a toast, and only while the fragment is attached.
 */
package com.ixvador.client.fragment.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.ixvador.client.bean.CouponList;
import com.ixvador.client.bean.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class CouponExpiredFragment extends Fragment {

    private ExpandableListView elMainOrdercenter;
    private String[] titleArr;
    private String[] shopTitleArr;
    private int[] iconArr = new int[]{
            R.mipmap.icon1,
            R.mipmap.icon2,
            R.mipmap.icon3,
    };
    /**
     * Maps shop name to one OrderInfo per coupon; a repeated shop name overwrites the earlier
     * entry, while titleArr keeps both names.
     */
    private Map<String, List<OrderInfo>> dataMap;
    private View view;
    private RecyclerView couponExpriedList;
    private ShopListAdapter shopListAdapter;

    public CouponExpiredFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_coupon_expried, container, false);
        // view is assigned before the request starts because the callback looks the list up in it;
        // the data arrives only after this method has returned.
        getData();
        initData();
        return view;
    }

    //查询已过期优惠券列表
    private void getData() {
        // Uses getActivity(), so getData can only run while the fragment is attached, as it is
        // during onCreateView.
        SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // A missing userId reads as 0 and is still sent, as the string "0".
        Integer userId = sp.getInt("userId", 0);
        System.out.println("【UserId】：" + userId);

        HttpParams params = new HttpParams();
        params.put("userId", userId + "");

        OkGo.<String>post("https://www.mall-host.example/api/coupon-expired.php")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CouponList result = gson.fromJson(response.body(), CouponList.class);
                        // Code "10001" shows nothing; any other code is read as a coupon list.
                        if (result.getCode().equals("10001")) {

                        } else {
                            gson.toJson(response.body());

                            ArrayList<CouponList.resData> Datas = result.getData();

                            dataMap = new HashMap<>();
                            // Worked example: two shops with 3 and 1 coupons give titleArr a
                            // length of 2 and give dataMap entries of 3 and 1 OrderInfo objects.
                            titleArr = new String[Datas.size()];

                            for (int i = 0; i < Datas.size(); i++) {
                                List<OrderInfo> infoList = new ArrayList<>();

                                System.out.println("【店铺名称】" + Datas.get(i).getShopName());
                                titleArr[i] = Datas.get(i).getShopName();

                                // infoList gets one OrderInfo per coupon of this shop, with both
                                // state flags set to true.
                                for (int j = 0; j < Datas.get(i).getDatas().size(); j++) {
                                    OrderInfo info = new OrderInfo();
                                    info.setEvaluateState(true);
                                    info.setDeleteState(true);
                                    infoList.add(info);
                                }

                                dataMap.put(titleArr[i], infoList);
                            }

                            // The list view, its layout manager and its adapter are set up anew on
                            // every successful reply.
                            couponExpriedList = view.findViewById(R.id.couponExpriedList);
                            couponExpriedList.setLayoutManager(new LinearLayoutManager(getContext()));  //给控件加上布局管理器
                            // The adapter reads Datas directly; titleArr and dataMap are not
                            // passed to it.
                            shopListAdapter = new ShopListAdapter(getContext(), Datas);
                            couponExpriedList.setAdapter(shopListAdapter);

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Shows the toast only while attached, because getContext() is null once
                        // the fragment is detached.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "请求错误！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    private void initData() {

    }

    /**
     * Outer list with one row per shop; each row holds a nested RecyclerView of that shop's
     * coupons.
     */
    private class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder>{
        /**
         * Overwritten on every bind, so it holds only the adapter of the row bound most recently.
         */
        private GoodsListAdapter goodsListAdapter;
        Context context;
        private ArrayList<CouponList.resData> Datas;

        public ShopListAdapter(Context context, ArrayList<CouponList.resData> Datas) {
            this.context = context;
            this.Datas = Datas;
        }

        /**
         * 创建ViewHolder
         * 通过LayoutInflater将xml转化为View
         */
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_expried_shoplist, parent, false);
            return new ViewHolder(view);   // 调用自身的构造方法
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The shop icon path is appended to the host, the same way as the banner paths on the
            // home screen.
            Glide.with(context)
                    .load("https://www.mall-host.example" + Datas.get(position).getShopIcon())
                    .into(holder.couponShopIcon);
            holder.couponShopName.setText(Datas.get(position).getShopName());

            //填充recycleView
            holder.couponExpriedGoodsList.setLayoutManager(new LinearLayoutManager(getContext()));  //给控件加上布局管理器
            // A new layout manager and a new adapter are set on every bind, so a recycled row
            // drops the previous shop's coupons completely.
            goodsListAdapter = new GoodsListAdapter(getContext(), Datas.get(position).getDatas());
            holder.couponExpriedGoodsList.setAdapter(goodsListAdapter);


        }

        @Override
        public int getItemCount() {
            return Datas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            ImageView couponShopIcon;
            TextView couponShopName;
            RecyclerView couponExpriedGoodsList;

            public ViewHolder(View itemView) {
                super(itemView);
                couponShopIcon = itemView.findViewById(R.id.couponShopIcon);
                couponShopName = itemView.findViewById(R.id.couponShopName);
                couponExpriedGoodsList = itemView.findViewById(R.id.couponExpriedGoodsList);
            }
        }
    }

    /**
     * Inner list with one row per coupon of a single shop, showing its couponMoney and fullMoney
     * values as text.
     */
    private class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder>{
        Context context;
        private ArrayList<CouponList.resData.datas> Datas;

        public GoodsListAdapter(Context context, ArrayList<CouponList.resData.datas> Datas) {
            this.context = context;
            this.Datas = Datas;
        }

        /**
         * 创建ViewHolder
         * 通过LayoutInflater将xml转化为View
         */
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_expried_list, parent, false);
            return new ViewHolder(view);   // 调用自身的构造方法
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Gson gson = new Gson();

            // Position indexes the list this adapter was built with, which belongs to a single
            // shop's entry in the outer list.
            CouponList.resData.datas coupon = Datas.get(position);
            System.out.println("【GoodsListAdapter.Adapter】........................." + coupon.getCouponMoney());
            holder.couponMoney.setText(coupon.getCouponMoney());
            holder.fullMoney.setText(coupon.getFullMoney());
        }

        @Override
        public int getItemCount() {
            // The row count follows the shop's coupon list.
            return Datas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            TextView couponMoney;
            TextView fullMoney;

            public ViewHolder(View itemView) {
                super(itemView);
                couponMoney = itemView.findViewById(R.id.couponMoney);
                fullMoney = itemView.findViewById(R.id.fullMoney);

            }
        }
    }

}

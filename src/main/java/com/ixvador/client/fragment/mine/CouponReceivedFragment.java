/*
 * Shows the signed-in user's received coupons, grouped by shop, in a nested list. onCreateView
 * inflates the layout and calls initData. initData posts the stored userId with couponTag
 * "received" through OkGo and parses the JSON reply with Gson into a CouponList. When the reply
 * code is not "10001", the shop list goes to ShopListAdapter on the outer RecyclerView, and each
 * shop row builds its own CouponListAdapter for that shop's coupons. The reply arrives after
 * onCreateView has returned, so the list fills in only once the request completes.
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
import android.widget.Toast;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CouponReceivedFragment extends Fragment {

    /**
     * Root view kept from onCreateView so the later network callback can find the RecyclerView
     * inside it.
     */
    private View view;

    private RecyclerView couponReceivedList;
    private ExpandableListView elMainOrdercenter;

    /**
     * Shop name mapped to one placeholder OrderInfo per coupon, rebuilt on each successful reply;
     * two shops with the same name share a key, so the later one replaces the earlier.
     */
    private Map<String, List<OrderInfo>> dataMap;
    private String[] shopTitleArr;
    /**
     * Shop names in the order the reply lists them, filled in step with dataMap.
     */
    private String[] titleArr;
    private int[] iconArr = new int[]{R.mipmap.icon1, R.mipmap.icon2, R.mipmap.icon3};
    private ShopListAdapter shopListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_coupon_received, container, false);
        // The request only starts here; rows are bound later in the callback, so the returned view
        // is empty at first.
        initData();
        return view;
    }

    private void initData() {
        // getActivity is non-null while the view is being created, so reading preferences here is
        // valid.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // Falls back to 0 when no userId has been stored, and that 0 is still sent as "0".
        Integer userId = sharedPreferences.getInt("userId", 0);   //得出userId
        System.out.println("【UserId】：" + userId);
        HttpParams params = new HttpParams();
        // Sent as text, for example 42 becomes "42".
        params.put("userId", "" + userId);
        params.put("couponTag", "received");
        String url = "https://www.mall-server.example/api/coupon-received.php";
        OkGo.<String>post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The whole body is mapped onto CouponList, and its code decides which
                        // branch runs.
                        CouponList couponList = gson.fromJson(response.body(), CouponList.class);
                        // Only codes other than "10001" fill the list; with "10001" nothing is
                        // bound and any earlier adapter stays in place.
                        if (couponList.getCode().equals("10001")) {
                        } else {
                            String jsonStr = gson.toJson(response.body());
                            //商店名称列表及优惠券列表
                            ArrayList<CouponList.resData> listBean = couponList.getData();

                            dataMap = new HashMap<>();
                            // One slot per shop, for example 3 shops give 3 names.
                            titleArr = new String[listBean.size()];
                            for (int i = 0; i < listBean.size(); i++) {
                                List<OrderInfo> infoList = new ArrayList<>();
                                System.out.println("【店铺名称used】" + listBean.get(i).getShopName());
                                titleArr[i] = listBean.get(i).getShopName();
                                // One OrderInfo per coupon with both flags set to true, so a shop
                                // with 2 coupons maps to a list of 2.
                                for (int j = 0; j < listBean.get(i).getDatas().size(); j++) {
                                    OrderInfo info = new OrderInfo();
                                    info.setEvaluateState(true);
                                    info.setDeleteState(true);
                                    infoList.add(info);
                                }
                                dataMap.put(titleArr[i], infoList);
                            }
                            // Looked up through the stored root view, because the callback has no
                            // view argument of its own.
                            couponReceivedList = view.findViewById(R.id.couponReceivedList);
                            couponReceivedList.setLayoutManager(new LinearLayoutManager(getContext()));
                            // The adapter keeps the same listBean reference, so it shows exactly
                            // the parsed shops.
                            shopListAdapter = new ShopListAdapter(getContext(), listBean);
                            couponReceivedList.setAdapter(shopListAdapter);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // getContext returns null once the fragment is detached, and the toast is
                        // skipped in that case.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "请求错误！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Outer list adapter with one row per shop: icon, name, and a nested list of that shop's
     * coupons.
     */
    private class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {
        Context context;
        private ArrayList<CouponList.resData> Datas;
        /**
         * Overwritten on every bind, so it holds only the adapter of the row bound most recently.
         */
        private CouponListAdapter couponListAdapter;

        public ShopListAdapter(Context context, ArrayList<CouponList.resData> listBean) {
            this.context = context;
            Datas = listBean;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_received_shoplist, parent, false);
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
            holder.couponReceivedGoodsList.setLayoutManager(new LinearLayoutManager(getContext()));
            // A fresh adapter is built on each bind, so a recycled row view shows the coupons of
            // its new position rather than those of the old one.
            couponListAdapter = new CouponListAdapter(getContext(), Datas.get(position).getDatas());
            holder.couponReceivedGoodsList.setAdapter(couponListAdapter);
        }

        @Override
        public int getItemCount() {
            // Row count equals the number of shops, so an empty data list shows no rows.
            return Datas.size();
        }

        /**
         * Caches the three child views so binding does not search the layout again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            YLCircleImageView couponShopIcon;
            TextView couponShopName;
            RecyclerView couponReceivedGoodsList;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                couponShopIcon = itemView.findViewById(R.id.couponShopIcon);
                couponShopName = itemView.findViewById(R.id.couponShopName);
                couponReceivedGoodsList = itemView.findViewById(R.id.couponReceivedGoodsList);
            }
        }
    }

    /**
     * Inner list adapter that shows one shop's coupons: amount, spending threshold and validity
     * period.
     */
    private class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder> {
        Context context;
        private ArrayList<CouponList.resData.datas> Datas;

        public CouponListAdapter(Context context, ArrayList<CouponList.resData.datas> listBeans) {
            this.context = context;
            Datas = listBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_received_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Gson gson = new Gson();
            CouponList.resData.datas coupon = Datas.get(position);
            // Bound by position within this shop's coupon list, not within the whole reply.
            System.out.println("【CouponListAdapter.Adapter.Received】........................." + coupon.getCouponMoney());
            //优惠券金额
            holder.couponMoney.setText(coupon.getCouponMoney());
            //满减条件
            holder.fullMoney.setText(coupon.getFullMoney());
            //优惠券使用日期
            holder.couponUsedDate.setText("使用期限：" + getDate2String(coupon.getCreateTime(), "yy.MM.dd") + "—" + getDate2String(coupon.getEndTime(), "yy.MM.dd"));
        }

        @Override
        public int getItemCount() {
            return Datas.size();
        }

        /**
         * Holds the three text fields that each coupon row fills.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView couponMoney;
            TextView fullMoney;
            TextView couponUsedDate;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                couponMoney = itemView.findViewById(R.id.couponMoney);
                fullMoney = itemView.findViewById(R.id.fullMoney);
                couponUsedDate = itemView.findViewById(R.id.couponUsedDate);
            }
        }
    }

    /**
     * 毫秒时间戳转换为String类型
     * formatType格式为yyyy-MM-dd HH:mm:ss//yyyy年MM月dd日 HH时mm分ss秒
     * data           毫秒时间戳
     *
     * @return String类型格式化后的时间
     */
    public static String getDate2String(long data, String formatType) {
        // Treats data as milliseconds since the epoch and formats it in the device's locale and
        // default time zone with a new formatter on each call; in UTC, 86400000 with "yy.MM.dd"
        // gives "70.01.02".
        Date date = new Date(data);
        SimpleDateFormat sdf = new SimpleDateFormat(formatType, Locale.getDefault());
        return sdf.format(date);
    }
}

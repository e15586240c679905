/*
 * Lists coupons on a goods detail screen and lets the user claim one. Binding fills in the
 * threshold and discount amounts and an expiry line formatted from a seconds timestamp. The row's
 * look depends on couponStatus: "1" shows the claimed background and label, and any other value
 * shows the claim button. Tapping the claim label posts the stored user id with the coupon's id,
 * shop id and amounts. A response code of "10000" marks the coupon as claimed both in its data
 * object and in the row. Any other code, or an HTTP error, shows a failure toast.
 */
package com.ixvador.client.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.R;
import com.ixvador.client.bean.Coupon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder>{
    private Context mContext;
    String goodsTitle;
    /**
     * Caller's coupon list, read by reference; a successful claim changes the status field of its
     * elements.
     */
    private ArrayList<Coupon.resData> resData;

    public CouponAdapter( Context context, ArrayList<Coupon.resData> resData) {
        this.mContext=context;
        this.resData=resData;
    }




    @Override
    public int getItemCount() {
        return resData.size();
    }

    /*
     * onCreateViewHolder:创建对象将视图数据填充
     * */

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_detail_coupon, parent, false);
        ViewHolder viewHolder = new ViewHolder(view) {
        };
        return viewHolder;
    }


    /*
     * onBindViewHolder:对RecyclerView子项数据进行赋值，在每个子项被滚动到屏幕内的时候会执行
     * */
    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {

        // This coupon object is captured by the click listener below, so a claim updates the
        // element at this position.
        Coupon.resData coupon = resData.get(position);
        System.out.println("intHot"+coupon.getUsedAmount()+"sssssss"+position);




        // The with amount is later sent as fullMoney and the used amount as couponMoney, so these
        // two fields describe the threshold and the discount.
        holder.couponWithAmount.setText(coupon.getWithAmount());
        holder.couponUsedAmount.setText(coupon.getUsedAmount());

        // Both branches set the background and the label, because recycled holders would otherwise
        // keep another coupon's claimed look; status must be non-null for equals to be called.
        if(coupon.getCouponStatus().equals("1")){
            holder.goodDetailCoupon.setBackgroundResource(R.drawable.coupon_2);
            holder.goodDetailCouponLingQu.setText("已领取");
        } else {
            holder.goodDetailCoupon.setBackgroundResource(R.drawable.border_radius_orange_5dp);
            holder.goodDetailCouponLingQu.setText("立即领取");
        }

        // End time is stored in seconds
        Calendar endTime = Calendar.getInstance();
        // The seconds value is multiplied by the long literal 1000L, so the product is computed in
        // long arithmetic; for example, 86400 seconds becomes 86,400,000 ms, one day after the
        // epoch.
        endTime.setTimeInMillis(Long.valueOf(coupon.getEndTime())*1000L);

        // Only A–Z and a–z are pattern letters, so the Chinese text is copied into the output
        // as-is; formatting uses the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("有效期至 yyyy 年 MM 月 dd 日");
        String time = simpleDateFormat.format(endTime.getTime());


        holder.couponEndTime.setText(time);


        holder.goodDetailCouponTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });

        holder.goodDetailCouponLingQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ToastUtils.setView(R.layout.toast_custom_view);
                //设置吐司显示的位置(位于屏幕正中间)
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);

                // The user id is read at tap time from the "data" preferences file; if the key is
                // missing it defaults to 0 and that value is still sent.
                SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                Integer userId = sp.getInt("userId",0);

                HttpParams params = new HttpParams();

                params.put("userId", userId);
                params.put("couponId",coupon.getId());
                params.put("shopId",coupon.getShopId());
                params.put("couponMoney",coupon.getUsedAmount());
                params.put("fullMoney",coupon.getWithAmount());

                OkGo.<String>post("https://www.shop.example/api/receive-coupon.php")
                        .params(params)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                // 请求成功，10000 才是领到了
                                if (new Gson().fromJson(response.body(), Coupon.class).getCode().equals("10000")) {
                                    ToastUtils.show("优惠券领取成功～");
                                    // Storing the status on the data object, not only on the
                                    // views, keeps the claimed look when this row is bound again
                                    // after scrolling.
                                    coupon.setCouponStatus("1");
                                    holder.goodDetailCoupon.setBackgroundResource(R.drawable.coupon_2);
                                    holder.goodDetailCouponLingQu.setText("已领取");
                                } else {
                                    // Any code other than the string "10000" counts as a failure
                                    // and leaves the row unchanged.
                                    ToastUtils.show("优惠券领取失败");
                                }
                            }
                            @Override
                            public void onError(Response<String> response) {
                                //请求错误
                                ToastUtils.show("优惠券领取失败");
                            }
                        })
                ;



            }

        });



    }


    /*
 * 初始化缓存起来的item的控件
 * */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Caches the row's views; good_detail_coupon is the container whose background switches
         * between the claimed and unclaimed drawables.
         */
        TextView goodDetailCouponTitle;
        TextView goodDetailCouponLingQu;

        TextView couponWithAmount,couponUsedAmount;

        LinearLayout goodDetailCoupon,goodDetailCouponWrapper;

        TextView couponEndTime;

        public ViewHolder(View view){
            super(view);
            goodDetailCouponTitle = view.findViewById(R.id.goodDetailCouponTitle);
            goodDetailCouponLingQu = view.findViewById(R.id.goodDetailCouponLingQu);

            couponWithAmount = view.findViewById(R.id.couponWithAmount);
            couponUsedAmount = view.findViewById(R.id.couponUsedAmount);

            goodDetailCoupon = view.findViewById(R.id.good_detail_coupon);
            goodDetailCouponWrapper = view.findViewById(R.id.good_detail_coupon_wrapper);

            couponEndTime = view.findViewById(R.id.couponEndTime);

        }
    }
}

/*
 * Lists coupons in a RecyclerView and lets the user claim one. onBindViewHolder fills each row
 * with the coupon's amounts, claimed state and end date. It also wires the claim label to post the
 * user, coupon and shop details with OkGo. On a successful reply the coupon entry is marked as
 * claimed and the row is repainted. The user id comes from the "data" shared preferences, and the
 * claimed state is stored in the Coupon.resData entry itself, so it is still there when the row is
 * bound again.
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

import androidx.annotation.NonNull;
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

public class TunshuCouponAdapter extends RecyclerView.Adapter<TunshuCouponAdapter.ViewHolder> {
    private Context mContext;
    String goodsTitle;


    private ArrayList<Coupon.resData> resData;

    public TunshuCouponAdapter(Context context, ArrayList<Coupon.resData>   resData) {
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
        // 创建view与viewholder。
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tunshu_coupon,
                        parent, false);
        return new ViewHolder(view){};
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 数据绑定。
        System.out.println("intHot"+resData.get(position).getUsedAmount()+"sssssss"+position);

        final Coupon.resData data = resData.get(position);

        // The amounts are shown exactly as the getters return them, with no currency formatting.
        holder.couponWithAmount.setText(data.getWithAmount()) ;
        holder.couponUsedAmount.setText(data.getUsedAmount());


        // Status "1" means the coupon is already claimed: the row gets the coupon_2 background and
        // the claimed label. Any other status gets the orange border and the claim label. Each
        // branch sets both the background and the label, so a recycled row never keeps the
        // previous coupon's look.
        if(data.getCouponStatus().equals("1")){
            holder.goodDetailCoupon.setBackgroundResource(R.drawable.coupon_2);
            holder.goodDetailCouponLingQu.setText("已领取");
        } else {
            holder.goodDetailCoupon.setBackgroundResource(R.drawable.border_radius_orange_5dp);
            holder.goodDetailCouponLingQu.setText("立即领取");
        }


        // The end time arrives as a string of seconds since the epoch. Long.valueOf throws
        // NumberFormatException if the string is not a whole number.
        Long  EndTime =Long.valueOf(data.getEndTime());

        Calendar calendar = Calendar.getInstance();
        // Seconds times 1000 gives milliseconds. For example, 86400 becomes 86400000.
        calendar.setTimeInMillis(EndTime * 1000);//注意要求的是毫秒
        // The literal text in the pattern surrounds the year, month and day fields. The device's
        // default time zone decides which day is shown.
        SimpleDateFormat sdf = new SimpleDateFormat("有效期至 yyyy 年 MM 月 dd 日");
        holder.couponEndTime.setText(sdf.format(calendar.getTime()));


        holder.goodDetailCouponTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


            holder.goodDetailCouponLingQu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is read when the label is tapped, not when the row is bound. If
                    // no id has been stored, 0 is sent.
                    SharedPreferences preferences = mContext.getSharedPreferences("data",Context.MODE_PRIVATE);
                    final Integer userId = preferences.getInt("userId",0);


                    HttpParams params = new HttpParams();
                    params.put("userId", userId, new boolean[0]);
                    params.put("couponId", data.getId(), new boolean[0]);
                    params.put("shopId", data.getShopId(), new boolean[0]);
                    params.put("couponMoney", data.getUsedAmount(), new boolean[0]);
                    params.put("fullMoney", data.getWithAmount(), new boolean[0]);

                    // execute returns at once, and the callbacks below run later, once the request
                    // has finished.
                    OkGo.<String>post("https://www.api-host.example/api/receive-coupon.php")
                            .params(params)
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Response<String> response) {
                                    ToastUtils.show("优惠券领取失败～");
                                }
                                @Override
                                public void onSuccess(Response<String> response) {
                                    // Code "10001": the server did not give the coupon.
                                    if (new Gson().fromJson(response.body(), Coupon.class).getCode().equals("10001")) {
                                        ToastUtils.show("优惠券领取失败～");
                                        return;
                                    }
                                    // Sets a custom toast layout and a centred position before
                                    // showing the success message.
                                    ToastUtils.setView(R.layout.toast_custom_view);
                                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                    ToastUtils.show("优惠券领取成功～");
                                    // Updating the entry keeps the claimed look when this row is
                                    // bound again. The two view calls repaint the row now, without
                                    // notifying the adapter.
                                    data.setCouponStatus("1");
                                    holder.goodDetailCoupon.setBackgroundResource(R.drawable.coupon_2);
                                    holder.goodDetailCouponLingQu.setText("已领取");
                                }
                            });
                }
            });
    };


    /**
     * Looks up the row's views once. goodDetailCoupon is the container whose background shows the
     * claimed state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView goodDetailCouponTitle;
        TextView goodDetailCouponLingQu;
        TextView couponUsedAmount;
        TextView couponWithAmount;
        TextView couponEndTime;

        LinearLayout goodDetailCoupon;
        LinearLayout goodDetailCouponWrapper;

        public ViewHolder(View itemView) {
            super(itemView);
            goodDetailCouponTitle = itemView.findViewById(R.id.goodDetailCouponTitle);
            goodDetailCouponLingQu = itemView.findViewById(R.id.goodDetailCouponLingQu);
            couponWithAmount = itemView.findViewById(R.id.couponWithAmount);
            couponUsedAmount = itemView.findViewById(R.id.couponUsedAmount);
            goodDetailCoupon = itemView.findViewById(R.id.good_detail_coupon);
            goodDetailCouponWrapper = itemView.findViewById(R.id.good_detail_coupon_wrapper);
            couponEndTime = itemView.findViewById(R.id.couponEndTime);
        }
    }
}

/*
 * Fetches one shop's coupons for one user when the bottom sheet is created and fills a list with
 * them. The close icon, the empty-state text and the list are all handled inside the success
 * callback, so before a reply arrives the close icon has no click handler. A reply whose code is
 * "10001" leaves the empty-state text showing and no list attached.
 */
package com.ixvador.client.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.R;
import com.ixvador.client.IxvadorActivity;
import com.ixvador.client.adapter.TunshuCouponAdapter;
import com.ixvador.client.bean.Coupon;

import java.util.ArrayList;

public class TunshuCouponPopup extends BottomPopupView {

    VerticalRecyclerView recyclerView;
    private IxvadorActivity tunshuActivity;
    private ArrayList<String> data;
    private Integer userId;
    private Integer shopId;

    /**
     * The ids are kept only to be sent by the request started in onCreate.
     */
    public TunshuCouponPopup( @NonNull Context context, Integer userId, Integer shopId) {
        super(context);
        this.userId = userId;
        this.shopId = shopId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initYouhuiquanData(userId, shopId);
    }

    // 请求当前商户的优惠券列表
    private void initYouhuiquanData(Integer userId, Integer shopId) {
        HttpParams params = new HttpParams();
        params.put("userId", userId, new boolean[0]);
        params.put("shopId", shopId, new boolean[0]);

        // tag(this) marks the request with this popup, so OkGo can cancel it by that tag.
        OkGo.<String>post("https://www.shop-backend.example/api/shop-coupon.php").tag(this).params(params).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                // A failed request only prints a line; the sheet keeps its inflated layout and the
                // close icon stays unbound.
                System.out.println("resDataresDataresDataresData");
            }

            @Override
            public void onSuccess(Response<String> response) {
                ImageView guanbi = findViewById(R.id.goodDetailYouhuiDetailGuanbi);
                guanbi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

                // 解析优惠券列表，并填充RecyclerView
                Gson gson = new Gson();
                // The reply's code field decides below whether a list is shown at all.
                com.ixvador.client.bean.Coupon couponBean = gson.fromJson(response.body(), com.ixvador.client.bean.Coupon.class);

                if(couponBean.getCode().equals("10001")) return;

                TextView couponIsHidden = findViewById(R.id.couponIsHidden);
                // Hiding this text is what swaps the empty-state message for the list.
                couponIsHidden.setVisibility(View.GONE);

                ArrayList<Coupon.resData> data = couponBean.getData();

                RecyclerView recyclerView = findViewById(R.id.goodDetailCoupon);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // The parsed list goes straight to the adapter; each successful reply builds a new
                // layout manager and adapter.
                TunshuCouponAdapter couponAdapter = new TunshuCouponAdapter(getContext(), data);
                recyclerView.setAdapter(couponAdapter);
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.item_tunshu_coupon_layout;
    }
}

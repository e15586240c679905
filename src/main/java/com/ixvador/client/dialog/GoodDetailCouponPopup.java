/*
 * Bottom popup that lists a shop's coupons for a user. onCreate wires the close icon and right
 * away posts userId and shopId through OkGo. On success, Gson parses the body into a Coupon.
 * Unless its code is "10001", the couponIsHidden text is hidden and the goodDetailCoupon list is
 * filled through a TunshuCouponAdapter. The result arrives after the popup is shown, so the popup
 * first appears with no list and with couponIsHidden visible.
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
import com.hjq.toast.ToastUtils;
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

public class GoodDetailCouponPopup extends BottomPopupView {
    VerticalRecyclerView recyclerView;
    private ArrayList<String> data;
    private Integer userId;
    private Integer shopId;
    private IxvadorActivity tunshuActivity;

    /**
     * userId and shopId are read only in onCreate, so they must be given here, before the popup is
     * shown.
     */
    public GoodDetailCouponPopup(@NonNull Context context, Integer userId, Integer shopId) {
        super(context);
        this.userId = userId;
        this.shopId = shopId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView goodDetailYouhuiDetailGuanbi = findViewById(R.id.goodDetailYouhuiDetailGuanbi);
        goodDetailYouhuiDetailGuanbi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Loading starts after super.onCreate has set up the layout, because the callbacks look up
        // views in it.
        initYouhuiquanData(userId, shopId);
    }

    private void initYouhuiquanData(Integer tempUserId, Integer tempShopId) {
        HttpParams httpParams = new HttpParams();
        // The empty boolean array passes no flags, so HttpParams uses its default for repeated
        // keys.
        httpParams.put("userId", tempUserId, new boolean[0]);
        httpParams.put("shopId", tempShopId, new boolean[0]);

        // The request is tagged with this popup, so onDismiss cancels it by that tag.
        OkGo.<String>post("https://www.backend.example/api/shop-coupon.php")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Gson gson=new Gson();
                        Coupon couponData = gson.fromJson(response.body(), Coupon.class);

                        // A "10001" code returns early and leaves the popup as first laid out,
                        // with couponIsHidden still visible and no adapter set.
                        if(couponData.getCode().equals("10001")){

                            return;
                        }
                        // couponIsHidden is hidden only when a list is about to be shown in its
                        // place.
                        TextView couponIsHidden = findViewById(R.id.couponIsHidden);
                        couponIsHidden.setVisibility(View.GONE);

                        ArrayList<Coupon.resData> shopCouponData = couponData.getData();

                        RecyclerView recyclerView = findViewById(R.id.goodDetailCoupon);

                        // A new LayoutManager and adapter are set on each response.
                        // LinearLayoutManager's default orientation makes the list vertical.
                        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        TunshuCouponAdapter tunshuCouponAdapter = new TunshuCouponAdapter(getContext(),shopCouponData);
                        recyclerView.setAdapter(tunshuCouponAdapter);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures print to stdout and tell the user. The popup keeps its initial state.
                        System.out.println("resDataresDataresDataresData");
                        ToastUtils.show("优惠券加载失败");
                    }
                });
    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.item_tunshu_coupon_layout;
    }


}

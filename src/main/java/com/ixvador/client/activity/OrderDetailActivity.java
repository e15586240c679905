/*
 * Shows one order, fetched from the server by the order number passed in the intent. intData
 * writes the number to the screen at once and posts it. On a reply with at least one entry, it
 * fills status, shop, paid price and remark from the first entry. It gathers the goods of every
 * entry into one list for OrderDetailAdapter. goBack wires the back arrow to finish().
 */
package com.ixvador.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.R;
import com.ixvador.client.adapter.OrderDetailAdapter;
import com.ixvador.client.bean.OrderList;

import java.util.ArrayList;

/**
 * One order, found by the String extra "orderNumber": its shop, status, price, remark and goods
 * (OrderDetailAdapter; a goods opens the goods detail).
 */
public class OrderDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ImmersionBar.with(this).statusBarColor(R.color.grey_200)
                .statusBarDarkFont(true)
                .init();
        goBack();
        intData();
    }

    public void intData() {
        // There is no default: without the extra the number is null, and the label reads
        // "订单编号：null".
        String orderNumber = getIntent().getStringExtra("orderNumber");
        ((TextView) findViewById(R.id.orderDetailNumber)).setText("订单编号：" + orderNumber);

        HttpParams params = new HttpParams();
        params.put("orderNumber", orderNumber);
        OkGo.<String>post("https://www.app-server.example/api/order-detail.php")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OrderList orderList = new Gson().fromJson(response.body(), OrderList.class);
                        // A code of "10001" or an empty data list ends the handler before any view
                        // is filled, so the header fields keep their layout text and no goods list
                        // appears.
                        if (orderList.getCode().equals("10001") || orderList.getData().size() == 0) {
                            return;
                        }
                        // The header fields come from the first entry only; the shop, status and
                        // price of any later entry are not shown.
                        OrderList.resData resData = orderList.getData().get(0);
                        ((TextView) findViewById(R.id.orderDetailStatus)).setText(resData.getOrderStatus());
                        ((TextView) findViewById(R.id.orderDetailShopName)).setText(resData.getShopName());
                        ((TextView) findViewById(R.id.orderDetailRealPrice)).setText("实付：¥" + resData.getRealPrice());
                        ((TextView) findViewById(R.id.orderDetailBeizhu)).setText("备注：" + resData.getBeizhu());

                        // 订单商品
                        ArrayList<OrderList.resData.datas> goods = new ArrayList<>();
                        // Goods from all entries are merged into one list; two entries with 2 and
                        // 3 goods give 5 rows.
                        for (int i = 0; i < orderList.getData().size(); i++) {
                            goods.addAll(orderList.getData().get(i).getDatas());
                        }
                        RecyclerView orderDetailGoodsList = findViewById(R.id.orderDetailGoodsList);
                        orderDetailGoodsList.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                        orderDetailGoodsList.setAdapter(new OrderDetailAdapter(goods, OrderDetailActivity.this));
                    }

                    // Errors are ignored: only the order number shown at the start remains filled.
                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    public void goBack() {
        ImageView goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

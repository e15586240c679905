/*
 * Loads the mall's hot-goods list once, when the screen is created, and shows it. onCreate wires
 * the back arrow and then calls intData. intData posts an empty parameter set; a reply that parses
 * into Goods with a code other than "10001" becomes a ShopIndexAllGoodsAdapter list. Nothing is
 * reloaded afterwards.
 */
package com.ixvador.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.ixvador.client.adapter.ShopIndexAllGoodsAdapter;
import com.ixvador.client.bean.Goods;

/**
 * "More hot goods" from the home page: the mall's hot goods as a list; a row opens the goods
 * detail (ShopIndexAllGoodsAdapter).
 */
public class HotGoodsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_goods_detail);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        goBack();
        intData();
    }

    //查询商城热销商品列表
    public void intData() {
        // No parameters are added, so the post carries an empty parameter set.
        HttpParams params = new HttpParams();
        OkGo.<String>post("https://www.mall-host.example/api/mall-home-hot-list.php")
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Goods result = new Gson().fromJson(response.body(), Goods.class);
                        // With code "10001" the handler returns before the RecyclerView is looked
                        // up, so the list stays empty.
                        if (result.getCode().equals("10001")) {
                            return;
                        }
                        // The view is looked up inside the callback; setContentView has already
                        // run in onCreate, so the id resolves.
                        RecyclerView hotGoodsList = findViewById(R.id.hotGoodsList);
                        hotGoodsList.setLayoutManager(new LinearLayoutManager(HotGoodsDetailActivity.this));
                        hotGoodsList.setAdapter(new ShopIndexAllGoodsAdapter(HotGoodsDetailActivity.this, result.getData(), 1));
                    }

                    // Errors are swallowed: the list stays empty and no message appears.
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

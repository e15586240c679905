/*
 * Shows a shop's goods categories: onCreate reads the shopId extra, starts an asynchronous POST to
 * the category endpoint and looks up the screen's views. On success the JSON reply is parsed into
 * a Goods object, and its data feeds a vertical ShopIndexCategoryAdapter list in
 * shopIndexCateLev1. A 10001 code leaves the list empty, and a failed request does too but also
 * shows a toast. onClick flips the shopIndexViewpager list between one column and a two-column
 * grid, tracked by sortType, and the goBack view closes the screen.
 */
package com.ixvador.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.R;
import com.ixvador.client.adapter.ShopIndexAllGoodsAdapter;
import com.ixvador.client.adapter.ShopIndexCategoryAdapter;
import com.ixvador.client.bean.Goods;

public class ShopIndexCategoryActivity extends AppCompatActivity {

    @BindView(R.id.materialViewPager)
    MaterialViewPager mViewPager;

    ImageView goBack;

    /**
     * Layout state read and flipped by onClick: 0 is a linear list, 1 is a two-column grid.
     */
    private int sortType = 0;//0-列表 1-网格

    private RecyclerView shopIndexCateLev1;

    private ShopIndexAllGoodsAdapter ShopIndexAllGoodsAdapter;

    private ImageView layout_switch_icon;

    RecyclerView shopIndexViewpager;

    String shopId;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_category);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // Expects the launching intent to carry extras with a shopId string, which is both sent to
        // the server and returned by getShopId.
        Bundle bundle = getIntent().getExtras();
        shopId =bundle.getString("shopId");
        System.out.println("shopId："+shopId);
        intData(shopId);//请求商品分类
        goBack();
        shopIndexCateLev1 = findViewById(R.id.shopIndexCateLev1);
        layout_switch_icon = findViewById(R.id.layout_switch_icon);
        shopIndexViewpager = findViewById(R.id.shopIndexViewpager);
    }

    //请求商品分类
    public void intData(String shopId){
        //加载商品分类
        HttpParams params = new HttpParams();
        // The shop id travels as a POST form parameter named shopId.
        params.put("shopId",shopId);
        // Tagging the request with this activity lets OkGo cancel it by that tag.
        OkGo.<String>post("https://www.shopserver.example/api/shop-goods-category.php")
                .tag(this)
                .headers("header1", "headerValue1")//
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // Gson maps the whole reply onto Goods, whose code and data are read
                        // below.
                        Goods goodses = gson.fromJson(response.body(),Goods.class);
                        System.out.println("啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊"+String.valueOf(goodses.getData()));
                        // The server's 10001 code means there is nothing to show, so the list gets
                        // no adapter.
                        if (goodses.getCode().equals("10001")) {
                            //加载错误暂无数据
                            return;
                        }
                        //设置成纵向的
                        // 创建一个线性布局管理器
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayout.VERTICAL, false);
                        // 设置布局管理器
                        shopIndexCateLev1.setLayoutManager(layoutManager);

                        // 创建Adapter，并指定数据集
                        ShopIndexCategoryAdapter categoryLev1Adapter = new ShopIndexCategoryAdapter(ShopIndexCategoryActivity.this,goodses.getData());
                        // 设置Adapter
                        shopIndexCateLev1.setAdapter(categoryLev1Adapter);
                    }
                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(ShopIndexCategoryActivity.this, "请求错误！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns the id read in onCreate, or null if onCreate has not run.
     */
    public String getShopId() {
        return shopId;
    }

    /**
     * Toggles the goods list layout, but only when both views exist, since findViewById returns
     * null for ids the layout lacks.
     */
    public void onClick(View view) {
        // This screen's layout holds no goods list or toggle, so there is nothing to switch.
        if (shopIndexViewpager == null || layout_switch_icon == null) {
            return;
        }
        // From sortType 0 a click sets a two-column GridLayoutManager and icon layout_switch_2 and
        // stores 1; the next click restores a LinearLayoutManager, icon layout_switch_1 and 0.
        if(sortType==0){//打开gridview
            shopIndexViewpager.setLayoutManager(new GridLayoutManager(this, 2));
            layout_switch_icon.setImageResource(R.drawable.layout_switch_2);
            sortType=1;

        }else{ //打开listview
            shopIndexViewpager.setLayoutManager(new LinearLayoutManager(this));
            layout_switch_icon.setImageResource(R.drawable.layout_switch_1);
            sortType=0;
        }
    }


    /**
     * Looks up the goBack view and makes a tap on it finish this activity.
     */
    public void goBack(){
        goBack=findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}

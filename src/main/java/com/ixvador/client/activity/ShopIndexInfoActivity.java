/*
 * Shows a shop's profile: onCreate reads the shopId extra, wires the back button and posts the id
 * to the shop-info endpoint. On success the reply is parsed as ShopInfo, and its first data entry
 * is converted into a ShopInfo of its own. That entry fills the icon, name, info text, phone and
 * address views. A 10001 code or a failed request changes nothing on screen. onClick, when the
 * layout has both views, switches shopIndexViewpager between a linear list and a two-column grid
 * tracked by sortType.
 */
package com.ixvador.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.R;
import com.ixvador.client.adapter.ShopIndexAllGoodsAdapter;
import com.ixvador.client.bean.ShopInfo;

public class ShopIndexInfoActivity extends AppCompatActivity {

    @BindView(R.id.materialViewPager)
    MaterialViewPager mViewPager;

    ImageView goBack;

    /**
     * Layout state read and flipped by onClick: 0 is a linear list, 1 is a two-column grid.
     */
    private int sortType = 0;//0-列表 1-网格

    private ShopIndexAllGoodsAdapter ShopIndexAllGoodsAdapter;

    private ImageView layout_switch_icon;

    RecyclerView shopIndexViewpager;

    String shopId;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);
        //设置顶部状态栏透明和深色字体
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        goBack();
        // Expects extras carrying shopId, shoplogo and shopname; only shopId drives the request
        // below.
        Bundle bundle = getIntent().getExtras();
        shopId =bundle.getString("shopId");
        String shopicon=bundle.getString("shoplogo");
        String shopname=bundle.getString("shopname");
        System.out.println("shoplogo:"+shopicon);

        // Either lookup yields null when the layout lacks that id, which onClick checks before
        // switching.
        layout_switch_icon=findViewById(R.id.layout_switch_icon);
        shopIndexViewpager=findViewById(R.id.shopIndexViewpager);
        TextView shopIndex_tab_price=findViewById(R.id.shopIndex_tab_price);

        intData(shopId);//请求店铺信息
    }

    //获取店铺信息
    public void intData(String shopId){
        HttpParams params = new HttpParams();
        params.put("shopId",shopId);
        // Tagging with this activity lets OkGo cancel the request by that tag.
        OkGo.<String>post("https://www.shopserver.example/api/shop-info.php")
                .tag(this)
                .headers("header1", "headerValue1")//
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ShopInfo resData = gson.fromJson(response.body(),ShopInfo.class);
                        // A 10001 code means no shop data, so the views keep their layout
                        // contents.
                        if (resData.getCode().equals("10001")) {
                            //加载错误暂无数据
                            return;
                        }
                        System.out.println("啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊"+String.valueOf(resData.getData()));
                        // Round-tripping the first data entry through JSON turns it into a
                        // ShopInfo with typed getters; an empty data list makes get(0) throw.
                        ShopInfo info= gson.fromJson(gson.toJson(resData.getData().get(0)),ShopInfo.class);
                        //赋值以下五个字段
                        YLCircleImageView shopIcon= findViewById(R.id.shopIndexShopIcon);
                        String imgurl="https://www.shopserver.example"+info.getShopIcon();
                        // Glide fetches the image in the background and sets it on the circle
                        // image view when loaded.
                        Glide.with(getBaseContext()).load(imgurl).into(shopIcon);
                        TextView shopName= findViewById(R.id.shopIndexShopName);
                        shopName.setText(info.getShopName());
                        TextView shopInfo= findViewById(R.id.shopIndexShopInfo);
                        shopInfo.setText(info.getShopInfo());
                        TextView shopPhone= findViewById(R.id.shopIndexShopPhone);
                        shopPhone.setText(info.getPhone());
                        TextView shopAddress= findViewById(R.id.shopIndexShopAddress);
                        shopAddress.setText(info.getShopAddress());

                    }
                    // A failed request is ignored, leaving the five views as the layout defines
                    // them.
                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    /**
     * Returns the id read in onCreate, or null if onCreate has not run.
     */
    public String getShopId() {
        return shopId;
    }

    public void onClick(View view) {
        // This screen's layout holds no goods list or toggle, so there is nothing to switch.
        if (shopIndexViewpager == null || layout_switch_icon == null) {
            return;
        }
        // From sortType 0 a click sets a two-column grid and icon layout_switch_2 and stores 1;
        // the next click restores a linear list, icon layout_switch_1 and 0.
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

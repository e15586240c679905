/*
 * Lists the goods of one category, chosen by the cateId and cateParentId intent extras, with sort
 * tabs and a grid/list toggle. intData posts those extras plus the current actionTo to the
 * goods-list endpoint. On success it builds a ShopIndexAllGoodsAdapter over the returned data,
 * shown in two columns when sortType is 0 or one column otherwise. Each sort tab updates actionTo
 * and the tab colours, then calls intData again, so every sort change is a fresh request. The
 * layout toggle rebuilds the adapter from the latest reply without a new request.
 */
package com.ixvador.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.adapter.ShopIndexAllGoodsAdapter;
import com.ixvador.client.adapter.CategoryTabAdapter;
import com.ixvador.client.adapter.CategoryViewPagerAdapter;
import com.ixvador.client.bean.CategoryTab;
import com.ixvador.client.bean.CategoryViewpager;
import com.ixvador.client.bean.Goods;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class CategoryGoodsDetailActivity extends AppCompatActivity {

    private CategoryTabAdapter cTAdapter;
    private CategoryViewPagerAdapter cVPAdapter;

    private String jsonData;
    private List<CategoryTab> tabList;
    private List<CategoryViewpager> viewpagerList;
    private Integer tabPosition;
    /**
     * Holds the layout mode rather than a sort order: 0 is the two-column grid and 1 the
     * single-column list. The value is also passed to the adapter.
     */
    private int sortType = 0;

    /**
     * Sort key sent with each request: "id", "Sales", or the current priceAscDesc value.
     */
    String actionTo = "id";
    /**
     * Price order to request on the next price-tab tap; it flips after every such tap.
     */
    String priceAscDesc = "priceAsc";



    private ImageView layout_switch_icon;

    private String aaa;


    private TextView shopIndex_tab_id;
    private TextView shopIndex_tab_price;
    private TextView shopIndex_tab_sales;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // The reply callback uses layout_switch_icon, which is assigned a few lines below. This
        // works because the asynchronous response is delivered after onCreate has returned.
        intData();
        goBack();
        searchBoxJump();

        shopIndex_tab_id = findViewById(R.id.shopIndex_tab_id);
        shopIndex_tab_price = findViewById(R.id.shopIndex_tab_price);
        shopIndex_tab_sales = findViewById(R.id.shopIndex_tab_sales);


        layout_switch_icon=findViewById(R.id.layout_switch_icon);
        // Needs the three tab views found above, so it must stay after those lookups.
        tabbarClick();
    }

    public void intData() {
        Intent intent = getIntent();
        String cateId = intent.getStringExtra("cateId");
        String cateParentId = intent.getStringExtra("cateParentId");
        System.out.println("cateId:" + cateId);
        System.out.println("cateParentId:" + cateParentId);

        HttpParams params = new HttpParams();
        params.put("cateId", cateId);
        params.put("cateParentId", cateParentId);
        // actionTo is read when the request is built, so every tab handler sets it before calling
        // intData.
        params.put("actionTo", actionTo);
        OkGo
                .<String>post(Contants.API.BASE_URL + "/api/category-goods-list.php")//
                .headers("header1", "headerValue1")//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Goods goods = gson.fromJson(response.body(), Goods.class);
                        System.out.println("category-goods-list："+ String.valueOf(goods.getData()));
                        // On "10001" the previous adapter, layout and toggle listener are left in
                        // place.
                        if(goods.getCode().equals("10001")){
                            return;
                        }


                        RecyclerView categoryDetailDataRV = findViewById(R.id.categoryDetailViewpager);
                        // The layout comes from the current sortType, so a re-sort keeps the grid
                        // or list mode the user last picked.
                        if (sortType == 0) {
                            categoryDetailDataRV.setLayoutManager(new GridLayoutManager(CategoryGoodsDetailActivity.this, 2));
                            //创建并设置Adapter
                            ShopIndexAllGoodsAdapter mAdapter= new ShopIndexAllGoodsAdapter(CategoryGoodsDetailActivity.this, goods.getData(), sortType);
                            categoryDetailDataRV.setAdapter(mAdapter);
                        }
                        else {
                            categoryDetailDataRV.setLayoutManager(new LinearLayoutManager(CategoryGoodsDetailActivity.this));
                            ShopIndexAllGoodsAdapter mAdapter= new ShopIndexAllGoodsAdapter(CategoryGoodsDetailActivity.this, goods.getData(), sortType);
                            categoryDetailDataRV.setAdapter(mAdapter);
                        }

                        LinearLayout shuxing_fixed =findViewById(R.id.categoryDetailViewpagerLayout);


                        // 切换网格/列表布局
                        layout_switch_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Example: with sortType 0, a tap sets it to 1, shows
                                // layout_switch_1, switches to a one-column list and paints the
                                // background white. The next tap reverses all four changes.
                                if (sortType == 0) {

                                    sortType=1;
                                    layout_switch_icon.setImageResource(R.drawable.layout_switch_1);
                                    categoryDetailDataRV.setLayoutManager(new LinearLayoutManager(CategoryGoodsDetailActivity.this));
                                    categoryDetailDataRV.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                                    //创建并设置Adapter
                                    ShopIndexAllGoodsAdapter mAdapter= new ShopIndexAllGoodsAdapter(CategoryGoodsDetailActivity.this, goods.getData(), sortType);
                                    categoryDetailDataRV.setAdapter(mAdapter);
                                }
                                else {
                                    sortType=0;
                                    layout_switch_icon.setImageResource(R.drawable.layout_switch_2);

                                    categoryDetailDataRV.setLayoutManager(new GridLayoutManager(CategoryGoodsDetailActivity.this, 2));
                                    categoryDetailDataRV.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.grey_50));

                                    //创建并设置Adapter
                                    ShopIndexAllGoodsAdapter mAdapter= new ShopIndexAllGoodsAdapter(CategoryGoodsDetailActivity.this, goods.getData(), sortType);
                                    categoryDetailDataRV.setAdapter(mAdapter);
                                }

                            }
                        });


                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });



    }



    /**
     * Each handler highlights its own tab in black and the other two in white, then reloads the
     * list with the new sort key.
     */
    private void tabbarClick() {
        shopIndex_tab_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionTo="id";
                // Tapping id or sales resets the price tab to the neutral price_arrow icon, so it
                // no longer shows a direction.
                Drawable drawable = getResources().getDrawable(R.drawable.price_arrow);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                shopIndex_tab_price.setCompoundDrawables(null, null, drawable, null);
                shopIndex_tab_id.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                shopIndex_tab_sales.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                shopIndex_tab_price.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                intData();
            }
        });

        shopIndex_tab_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionTo="Sales";
                Drawable drawable = getResources().getDrawable(R.drawable.price_arrow);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                shopIndex_tab_price.setCompoundDrawables(null, null, drawable, null);
                shopIndex_tab_id.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                shopIndex_tab_sales.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                shopIndex_tab_price.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                intData();
            }
        });

        shopIndex_tab_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: the first tap sends "priceAsc", then flips priceAscDesc to "priceDesc"
                // and shows price_arrow_up. The second tap sends "priceDesc", flips it back to
                // "priceAsc" and shows price_arrow_down.
                actionTo=priceAscDesc;
                shopIndex_tab_id.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                shopIndex_tab_sales.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                shopIndex_tab_price.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                // Runs before the flip below, so the request carries the order chosen for this tap
                // rather than the next one.
                intData();
                if(priceAscDesc=="priceDesc"){
                    priceAscDesc="priceAsc";
                    Drawable drawable = getResources().getDrawable(R.drawable.price_arrow_down);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    shopIndex_tab_price.setCompoundDrawables(null, null, drawable, null);
                }else {
                    priceAscDesc="priceDesc";
                    Drawable drawable = getResources().getDrawable(R.drawable.price_arrow_up);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    shopIndex_tab_price.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
    }

    /**
     * 根据URL地址加载图片,并且转换成Bitmap类型
     *
     * @param url 要加载的图片地址
     * @return 加载得到的图片，失败时为null
     */
    public Bitmap getURLimage(String url) {
        // Any exception, such as a malformed URL or an I/O failure, is printed, and the null
        // initial value is returned. decodeStream also yields null for data it cannot decode. This
        // blocking network call must be made off the main thread, because Android rejects network
        // access there.
        Bitmap bmp = null;
        try {
            URL myurl = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            conn.connect();
            //得到数据流
            InputStream is = conn.getInputStream();
            //解析得到图片
            bmp = BitmapFactory.decodeStream(is);
            //关闭数据流
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Closes this screen when the back arrow is tapped.
     */
    public void goBack() {
        ImageView goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Works like the category screen's search box: it is non-focusable so a tap opens the search
     * screen instead of the keyboard.
     */
    public void searchBoxJump() {
        EditText searchBox = findViewById(R.id.goods_searchBox);
        searchBox.setFocusable(false);
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryGoodsDetailActivity.this, GoodsSearchBoxJumpActivity.class);
                startActivity(intent);
            }
        });
    }
}

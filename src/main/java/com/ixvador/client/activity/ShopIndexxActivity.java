/*
 * Shows one shop's goods list under a collapsing header with the shop's name and icon. onCreate
 * reads the shop id and category from the intent, looks up the views, starts the goods request
 * through intData and the shop request through intShopInfo, then attaches the click and scroll
 * listeners. Each tab tap changes the shared actionTo sort key and calls intData again. Each
 * response rebuilds the RecyclerView as a two-column grid or a one-column list, chosen by the
 * shared sortType. Both requests are tagged with the activity, so onDestroy can cancel whatever
 * has not yet returned.
 */
package com.ixvador.client.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.jdsjlzx.recyclerview.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.GoodsSearchBoxJumpActivity;
import com.ixvador.client.R;
import com.ixvador.client.adapter.ShopIndexAllGoodsAdapter;
import com.ixvador.client.bean.Goods;
import com.ixvador.client.bean.ShopInfo;

public class ShopIndexxActivity extends AppCompatActivity {



    /**
     * Filled by ShopIndexxActivity_ViewBinding from the materialViewPager view and set back to
     * null by its unbind().
     */
    @BindView(R.id.materialViewPager)
    MaterialViewPager mViewPager;

    RecyclerView shopIndexViewpager ;
    private LinearLayout shopIndexInfo;
    private String shopId;
    private String shopname;
    private String shoplogo;
    private  ImageView layout_switch_icon;
    private  ShopIndexAllGoodsAdapter ShopIndexAllGoodsAdapter;

    private AppBarLayout shopIndexAppbar;
    private EditText shopIndexSearchBox;

    /**
     * Sort key sent as "actionTo" with each goods request: "id", "Sales", or the current value of
     * priceAscDesc, set by the tab listeners before they call intData.
     */
    String actionTo = "id";
    /**
     * Sent as "categoryId"; onCreate overwrites this "0" default with the intent's "shopCateId"
     * extra.
     */
    private String shopCateId= "0";
    private TextView shopIndex_tab_id;
    private TextView shopIndex_tab_price;
    private TextView shopIndex_tab_sales;

    private LinearLayout shopIndexcategory;
    /**
     * Price order the next price-tab tap will request; it alternates between "priceAsc" and
     * "priceDesc" on each price tap.
     */
    String priceAscDesc= "priceAsc";
    /**
     * 0 shows the goods as a two-column grid and 1 as a single-column list; the value is also
     * passed to the adapter. It survives tab changes, so a new list keeps the layout last chosen.
     */
    private int sortType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_index);
        ImmersionBar.with(this).statusBarDarkFont(true).init();


        // Both extras are read before intData runs, because the request sends them as "shopId" and
        // "categoryId".
        Bundle bundle = getIntent().getExtras();
        shopId = bundle.getString("shopId");
        shopCateId = bundle.getString("shopCateId");
        System.out.println("shoplogo:"+shoplogo);
        layout_switch_icon = findViewById(R.id.layout_switch_icon);
        shopIndexViewpager = findViewById(R.id.shopIndexViewpager);
        shopIndex_tab_price = findViewById(R.id.shopIndex_tab_price);
        shopIndex_tab_id = findViewById(R.id.shopIndex_tab_id);
        shopIndex_tab_price= findViewById(R.id.shopIndex_tab_price);
        shopIndex_tab_sales= findViewById(R.id.shopIndex_tab_sales);

        Toolbar toolbar = findViewById(R.id.shopIndexToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        System.out.println("shopId：" + shopId);
        // The first load sends actionTo "id". The RecyclerView and the switch icon that its
        // callback uses were already found above.
        intData( );

        // 跳转到分类界面
        shopIndexcategory =findViewById(R.id.shopIndexcategory);
        shopIndexcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopIndexxActivity.this, ShopIndexCategoryActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });

        // 跳转到详情界面
        shopIndexInfo = findViewById(R.id.shopIndexInfo);
        shopIndexInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopIndexxActivity.this, ShopIndexInfoActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });

        // Must follow the lookups of the three tab views above, since it attaches listeners to
        // them.
        tabbarClick();
        intShopInfo(shopId);
        goBack();
        shopIndexAppbar = findViewById(R.id.shopIndexAppbar);
        shopIndexSearchBox = findViewById(R.id.shopIndexSearchBox);
        searchBoxJump();
        // Runs after the app bar and search box lookups just above, because its listener changes
        // the search box visibility.
        appBarState();
    }
        // end of func onCreate

 public void intData( ) {
        final HttpParams params = new HttpParams();
        params.put("shopId", shopId);
        params.put("categoryId", shopCateId);
        params.put("actionTo", actionTo);
        // Holds the key this request was sent with, so the callback can compare it with the field
        // when the response arrives.
        final String sentActionTo = actionTo;
        OkGo.<String>post("https://www.store.example/api/goods-list.php")
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Goods resData = gson.fromJson(response.body(), Goods.class);
                        // An answer for a tab tapped before the current one is dropped.
                        if (!sentActionTo.equals(actionTo)) return;

                        // A code of "10001" changes nothing, so the list and switch listener from
                        // the last successful load stay in place.
                        if (resData.getCode().equals("10001")) {
                            // 没有数据时不处理
                        } else {
                            System.out.println("啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊"+resData.getData()+actionTo);
                            // Picks the layout manager from sortType so that a reload keeps the
                            // layout the user last switched to.
                            if (sortType == 0){
                                shopIndexViewpager.setLayoutManager(new GridLayoutManager(ShopIndexxActivity.this, 2));
                                ShopIndexAllGoodsAdapter adapter = new ShopIndexAllGoodsAdapter(ShopIndexxActivity.this,resData.getData(),sortType);
                                shopIndexViewpager.setAdapter(adapter);
                            } else {
                                shopIndexViewpager.setLayoutManager(new LinearLayoutManager(ShopIndexxActivity.this));
                                ShopIndexAllGoodsAdapter adapter =  new ShopIndexAllGoodsAdapter(ShopIndexxActivity.this,resData.getData(),sortType);
                                shopIndexViewpager.setAdapter(adapter);
                            }
                            // Replaced on every successful load and bound to this response's
                            // resData, so switching layout rebuilds the adapter from the list
                            // already loaded, with no new request. Until the first successful
                            // load, the icon has no listener.
                            layout_switch_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Toggles sortType. From 0 it becomes 1: a list on a white
                                    // background with the layout_switch_1 icon. From 1 it goes
                                    // back to 0: a two-column grid on grey_50 with the
                                    // layout_switch_2 icon.
                                    if (sortType == 0){
                                        sortType = 1;
                                        layout_switch_icon.setImageResource(R.drawable.layout_switch_1);

                                        shopIndexViewpager.setLayoutManager(new LinearLayoutManager(ShopIndexxActivity.this));
                                        shopIndexViewpager.setBackgroundColor(Color.WHITE);
                                        ShopIndexAllGoodsAdapter adapter =  new ShopIndexAllGoodsAdapter(ShopIndexxActivity.this,resData.getData(),sortType);
                                        shopIndexViewpager.setAdapter(adapter);
                                    } else {
                                        sortType = 0;
                                        layout_switch_icon.setImageResource(R.drawable.layout_switch_2);

                                        shopIndexViewpager.setLayoutManager(new GridLayoutManager(ShopIndexxActivity.this, 2));
                                        shopIndexViewpager.setBackgroundColor(ContextCompat.getColor(ShopIndexxActivity.this.getBaseContext(), R.color.grey_50));
                                        ShopIndexAllGoodsAdapter adapter =  new ShopIndexAllGoodsAdapter(ShopIndexxActivity.this,resData.getData(),sortType);
                                        shopIndexViewpager.setAdapter(adapter);

                                    }

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                    }

                });
    }

    /**
     * Each tab stores its sort key in actionTo, moves the underline background to itself, clears
     * the other two tabs and reloads through intData.
     */
    private void tabbarClick() {

        shopIndex_tab_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                actionTo = "id";
                // Selecting another tab puts the neutral arrow back on the price tab but leaves
                // priceAscDesc as it is, so the next price tap carries on the alternation.
                Drawable price = ContextCompat.getDrawable(ShopIndexxActivity.this, R.drawable.price_arrow);
                price.setBounds(0, 0, price.getIntrinsicWidth(), price.getIntrinsicHeight());
                shopIndex_tab_price.setCompoundDrawables(null, null, price, null);
                shopIndex_tab_id.setBackground(ContextCompat.getDrawable(ShopIndexxActivity.this,R.drawable.divider_bottom_line_white));
                shopIndex_tab_sales.setBackgroundColor(ContextCompat.getColor(ShopIndexxActivity.this.getBaseContext(),R.color.transparent));
                shopIndex_tab_price.setBackgroundColor(ContextCompat.getColor(ShopIndexxActivity.this.getBaseContext(),R.color.transparent));
                intData();


            }
        });

        shopIndex_tab_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                actionTo = "Sales";
                Drawable price = ContextCompat.getDrawable(ShopIndexxActivity.this, R.drawable.price_arrow);
                price.setBounds(0, 0, price.getIntrinsicWidth(), price.getIntrinsicHeight());
                shopIndex_tab_price.setCompoundDrawables(null, null, price, null);
                shopIndex_tab_id.setBackgroundColor(ContextCompat.getColor(ShopIndexxActivity.this.getBaseContext(),R.color.transparent));
                shopIndex_tab_sales.setBackground(ContextCompat.getDrawable(ShopIndexxActivity.this,R.drawable.divider_bottom_line_white));
                shopIndex_tab_price.setBackgroundColor(ContextCompat.getColor(ShopIndexxActivity.this.getBaseContext(),R.color.transparent));
                System.out.println("SalesSalesSalesSalesSalesSalesSalesSalesSales");
                intData();


            }
        });

        shopIndex_tab_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request goes out with the current order before priceAscDesc is flipped
                // below.
                actionTo = priceAscDesc;
                shopIndex_tab_id.setBackgroundColor(ContextCompat.getColor(ShopIndexxActivity.this.getBaseContext(),R.color.transparent));
                shopIndex_tab_sales.setBackgroundColor(ContextCompat.getColor(ShopIndexxActivity.this.getBaseContext(),R.color.transparent));
                shopIndex_tab_price.setBackground(ContextCompat.getDrawable(ShopIndexxActivity.this,R.drawable.divider_bottom_line_white));
                intData();

                // Trace from the start: the first tap sends "priceAsc", shows the up arrow and
                // sets "priceDesc". The second tap sends "priceDesc", shows the down arrow and
                // sets "priceAsc" back. The arrow always matches the order just requested.
                if (priceAscDesc == "priceDesc"){
                    priceAscDesc = "priceAsc";
                    Drawable price = ContextCompat.getDrawable(ShopIndexxActivity.this, R.drawable.price_arrow_down);
                    price.setBounds(0, 0, price.getIntrinsicWidth(), price.getIntrinsicHeight());
                    shopIndex_tab_price.setCompoundDrawables(null, null, price, null);

                } else {
                    priceAscDesc = "priceDesc";
                    Drawable price = ContextCompat.getDrawable(ShopIndexxActivity.this, R.drawable.price_arrow_up);
                    price.setBounds(0, 0, price.getIntrinsicWidth(), price.getIntrinsicHeight());
                    shopIndex_tab_price.setCompoundDrawables(null, null, price, null);
                }
            }
        });
    }

    /**
     * Posts the shop id and, on success, fills the header icon and shop name. A "10001" code or an
     * error leaves the header as it is.
     */
    public void intShopInfo(String shopId){

        final HttpParams params = new HttpParams();
        params.put("shopId", shopId);

        OkGo.<String>post("https://www.store.example/api/shop-info.php")
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ShopInfo resData = gson.fromJson(response.body(), ShopInfo.class);

                        if (resData.getCode().equals("10001")) {
                            // 没有数据时不处理
                        } else {
                            System.out.println("啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊"+resData.getData());
                            // The first data entry is turned back into JSON and parsed again as a
                            // ShopInfo, so only that entry's icon and name are shown.
                            ShopInfo shopInfo = gson.fromJson(gson.toJson(resData.getData().get(0)),ShopInfo.class);
                            YLCircleImageView shopSelectedIcon = findViewById(R.id.shopIndexShopIcon);
                            // The icon path from the response is appended to the site's base
                            // address to form the image URL.
                            Glide.with(ShopIndexxActivity.this.getBaseContext())
                                    .load("https://www.store.example"+shopInfo.getShopIcon())
                                    .into(shopSelectedIcon);
                            TextView shopName = findViewById(R.id.shopIndexShopName);
                            shopName.setText(shopInfo.getShopName());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                    }

                });

    }

    /**
     * Returns the id read from the intent in onCreate, or null if onCreate has not run yet.
     */
    public String getShopId (){
        return shopId;
    }

    private void searchBoxJump() {
        shopIndexSearchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopIndexxActivity.this, GoodsSearchBoxJumpActivity.class);
                ShopIndexxActivity.this.startActivity(intent);

            }
        });
        
    }

    private void appBarState() {
        shopIndexAppbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The search box shows only while the header is fully collapsed. Fully expanded
                // and every in-between offset hide it.
                if (state == State.EXPANDED) {
                    //展开状态
                    shopIndexSearchBox.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    shopIndexSearchBox.setVisibility(View.VISIBLE);

                } else {
                    //中间状态
                    shopIndexSearchBox.setVisibility(View.GONE);
                }
            }
        });
    }

    public void goBack(){
        ImageView goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopIndexxActivity.this.finish();

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both request callbacks write to this activity's views, so they must not run after it is
        // destroyed.
        OkGo.getInstance().cancelTag(this);//取消本页未返回的请求
    }
}

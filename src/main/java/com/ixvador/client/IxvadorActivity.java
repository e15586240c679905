/*
 * Shows one shop's storefront. The activity reads a shop id and a starting tab index from its
 * launch extras, then fires two independent requests: one for the shop's name and icon, one for
 * its tab list. When the tab list arrives, its callback fills resData and the title, path and
 * fragment arrays, and only then attaches a ViewPager2 adapter whose createFragment builds or
 * reuses the fragment for each position. Buttons on the page open a coupon popup, a chat screen
 * keyed by user and shop, and a search screen. Both requests are tagged with the activity, so
 * onDestroy can cancel whichever has not returned.
 */
package com.ixvador.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.bean.ShopInfo;
import com.ixvador.client.bean.TunshuTab;
import com.ixvador.client.databinding.ActivityIxvadorBinding;
import com.ixvador.client.dialog.TunshuCouponPopup;

import java.util.ArrayList;

public class IxvadorActivity extends AppCompatActivity {
    private TabLayout tabs;
    private String[] tabTitle;
    /**
     * Tab records from the server. Position i here matches tab i, title i and fragment i, and the
     * list stays null until the tab request succeeds.
     */
    private ArrayList<TunshuTab.resData> resData;
    public String[] mFragmentTitles;
    /**
     * Fully qualified fragment class names from the fragments_full_path resource array, indexed by
     * tab position, so the array needs at least as many entries as the server returns tabs.
     */
    public String[] mFragmentPaths;
    /**
     * Per-position cache of created fragments. Null entries are filled by createFragment the first
     * time that position is requested.
     */
    public Fragment[] mFragments;
    public ActivityIxvadorBinding mBinding;
    /**
     * Read from the "data" preferences, and 0 when no userId was stored.
     */
    private Integer userId;
    private Integer shopId;
    public String shopName;
    /**
     * Tab index to open first, taken from the shopCateId extra. It is used directly as a pager
     * position, not looked up among the tab ids.
     */
    private Integer currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .barAlpha(0.0f).init();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_ixvador);
        Bundle bundle = this.getIntent().getExtras();
        // The extras bundle must be present, and both values arrive as strings that must be
        // decimal integers, since Integer.parseInt throws otherwise.
        shopId       = Integer.parseInt(bundle.getString("shopId"));
        currentPosition  = Integer.parseInt(bundle.getString("shopCateId"));
        // This only starts the tab request. Its callback runs later, after onCreate has finished
        // reading userId and wiring the buttons.
        tunshuTabData(shopId);
        SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        userId = sharedPreferences.getInt("userId", 0);

        intShopInfo(shopId);
        goBack();
        EditText goods_searchBox = findViewById(R.id.goods_searchBox);

        ImageView tunshuQuan =findViewById(R.id.tunshuQuan);
        LinearLayout goodDetailYouhuiDetail = findViewById(R.id.goodDetailYouhuiDetail);
        ImageView   goodDetailYouhuiDetailGuanbi = findViewById(R.id.goodDetailYouhuiDetailGuanbi);
        tunshuQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // enableDrag(false) keeps the popup from being dragged away. The popup receives
                // the current user and shop ids.
                new XPopup.Builder(IxvadorActivity.this)
                        .enableDrag(false)
                        .asCustom(new TunshuCouponPopup(IxvadorActivity.this,userId,shopId))
                        .show();
            }
        });
        ImageView    tunshuKeFu        = findViewById(R.id.tunshuKeFu);

       tunshuKeFu.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent(IxvadorActivity.this, AppChatActivity.class);
               // The chat id is the two ids written one after the other as text, so userId 12 and
               // shopId 5 give "125".
               intent.putExtra("messageId",userId.toString()+shopId.toString());
               intent.putExtra("shopId",shopId.toString());
               // shopName is null until intShopInfo's response arrives, so a tap before then
               // passes no name.
               intent.putExtra("shopName",shopName);
               startActivity(intent);
           }
       });

        EditText tunshu_searchBox = findViewById(R.id.tunshu_searchBox);
                // Not focusable, so a tap does not bring up the keyboard here and instead reaches
                // the click listener that opens the search screen.
                tunshu_searchBox.setFocusable(false);
        tunshu_searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IxvadorActivity.this, GoodsSearchBoxJumpActivity.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Called by the pager adapter with a tab position. It returns the cached fragment, or creates
     * one by reflection from mFragmentPaths, and in both cases sets the arguments tabCateId and
     * shopId from resData at the same position. For position 1 it loads the class named by the
     * second path entry and passes the second tab's id and shop id.
     */
    private Fragment createFragment(Integer position) {
        // Uses the Fragment's full path name that is defined in resources to
        // identify a particular Fragment.
        if (mFragments[position] != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("tabCateId",resData.get(position).getId());
            bundle.putInt("shopId",resData.get(position).getShopId());
            mFragments[position].setArguments(bundle);
            return mFragments[position];
        }else{
            String fragmentName = mFragmentPaths[position];
            Fragment fragment = null;
            try {
                Class fragmentClass = Class.forName(fragmentName);
                // newInstance needs a public no-argument constructor. On any of the caught errors
                // the exception is printed and fragment stays null.
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // Stored before the arguments are set, so later calls for this position take the
            // cached branch.
            mFragments[position] = fragment;

            Bundle bundle = new Bundle();
            bundle.putInt("tabCateId",resData.get(position).getId());
            bundle.putInt("shopId",resData.get(position).getShopId());
            mFragments[position].setArguments(bundle);
            return mFragments[position];
        }



    }
    /**
     * 获取店铺信息
     */
    public void intShopInfo(Integer shopId){
        System.out.println("shopIdshopIdshopIdshopIdshopIdshopId"+shopId);
        // Posts the shop id and, on success, shows the shop's name and icon in the header. Nothing
        // is shown on error.
        HttpParams params = new HttpParams();
        params.put("shopId",shopId);

        OkGo.<String>post("https://www.mall-server.example/api/shop-info.php")
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ShopInfo resData = gson.fromJson(response.body(), ShopInfo.class);
                        // A code of "10001" ends the callback without touching the views.
                        if(resData.getCode().equals("10001")){
                            return;
                            }
                        System.out.println("\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a\u554a"+resData.getData());
                        // The first element of the data list is turned back into JSON and parsed
                        // again as ShopInfo, so its fields can be read through the same getters as
                        // the outer response.
                        ShopInfo info = gson.fromJson(gson.toJson(resData.getData().get(0)), ShopInfo.class);
                        shopName     = info.getShopName();
                       TextView tunshuShopName = findViewById(R.id.tunshuShopName);
                       tunshuShopName.setText(shopName);

                        YLCircleImageView tunshuShopIcon = findViewById(R.id.tunshuShopIcon);

                        // The icon field holds a path that is appended to the server's base
                        // address before Glide loads it.
                        Glide.with(getBaseContext()).load("https://www.mall-server.example"+info.getShopIcon()).into(tunshuShopIcon);

                    }

                    @Override
                    public void onError(Response<String> response) {

                    }

                });
    }
    /**
     * 获取分身Tab页数据
     */
    private void tunshuTabData(Integer shopId){
        // Fetches the shop's tabs and builds the whole tab UI from them. Nothing is attached to
        // the pager until this response succeeds.
        HttpParams params = new HttpParams();
        params.put("shopId",shopId);

        OkGo.<String>post("https://www.mall-server.example/api/tunshu-tab-data.php")
                .params(params)
                .tag(this)
                .headers("header1", "headerValue1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        TunshuTab  tunshuTab   = gson.fromJson(response.body(), TunshuTab.class);
                        if(tunshuTab.getCode().equals("10001")){
                            return;
                        }

                        resData =  tunshuTab.getData();

                        tabTitle = new String[resData.size()];

                        // Titles copy each tab record's name in order, so records named A and B
                        // give tabs A and B.
                        for( int i = 0; i < tabTitle.length; i++) {
                            tabTitle[i]  = resData.get(i).getName();
                        }
                        mFragmentTitles = tabTitle;
                        mFragmentPaths = getResources().getStringArray(R.array.fragments_full_path);
                        // A fresh, all-null cache with one slot per tab.
                        mFragments = new Fragment[mFragmentTitles.length];


                        // Swiping is disabled, so the page changes only through the tab strip or
                        // setCurrentItem.
                        mBinding.viewPager.setUserInputEnabled(false);
                        mBinding.viewPager.setAdapter(new FragmentStateAdapter(IxvadorActivity.this) {
                            @Override
                            public Fragment createFragment(int position) {
                                return IxvadorActivity.this.createFragment(position);
                            }

                            @Override
                            public int getItemCount() {
                                // The page count comes from the titles, which have the same length
                                // as resData.
                                return mFragmentTitles.length;
                            }
                        });
                        new TabLayoutMediator(mBinding.tabs, mBinding.viewPager,
                                (newTab, position) -> newTab.setText(mFragmentTitles[position])).attach();

                        // false jumps without animation. A shopCateId of 2 opens the third tab.
                        mBinding.viewPager.setCurrentItem(currentPosition,false); // 根据货架分类定位到不同的Tab页面
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }

                });
    }
    public void goBack(){
        ImageView   goBack   = findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);//取消本页未返回的请求
    }
}

/*
 * Shows one product's page. onCreate reads the shop and goods ids from the launching intent and
 * the user id from preferences, then starts POST requests for the goods data, its spec list, the
 * first review and the shop, and each answer fills views as it arrives. Two WebViews load the long
 * description and a fixed policy page. A scroll listener derives section offsets that the toolbar
 * title taps also use. Taps open spec and coupon popups, toggle follow and collection state from
 * server answers, or move to the cart, chat and shop screens.
 */
package com.ixvador.client.activity.goodDetail;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.stx.xhb.xbanner.XBanner;
import com.ixvador.client.AppChatActivity;
import com.ixvador.client.Contants;
import com.ixvador.client.R;
import com.ixvador.client.IxvadorActivity;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.ShopIndexCategoryActivity;
import com.ixvador.client.activity.ShopIndexxActivity;
import com.ixvador.client.adapter.GoodDetailGuigeAdapter;
import com.ixvador.client.bean.GoodEvaluate;
import com.ixvador.client.bean.Guige;
import com.ixvador.client.bean.ShopInfo;
import com.ixvador.client.dialog.GoodDetailCouponPopup;
import com.ixvador.client.dialog.TunshuGuigePopup;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends AppCompatActivity {
    private TextView goodDetailGoToShoppingcart, goodDetailAddShoppingcart, goodDetailQuan, goodDetailStore, goodDetailShopIsfollow, goodDetailGuige, goodDetailCurrentChecked, goodDetailGuigePrice, goodDetailGoodGuigeNums;
    public TextView goodDetailPingjiaAll;
    /**
     * goodId, shopId and userId are fixed in onCreate and sent with every request, while
     * guigeStyle and cartId stay null until the spec response handled in intGuigeData succeeds.
     */
    private Integer goodId, shopId, userId, guigeStyle,cartId;
    /**
     * shopName stays null until intShopInfo's response sets it, so a chat opened before then
     * receives a null shop name.
     */
    private String skuId, guigeNums = "1", shopName;
    private TextView itemGuigeValue;
    private YLCircleImageView goodDetailGuigePic;
    private ImageView button_gooddetail_minus, button_gooddetail_plus;
    private ListView listView;
    private SimpleAdapter adapterr;
    private boolean skuIsChecked = false;
    private TagFlowLayout mFlowLayout;
    private String[] mVals;
    private View mView;
    private ConstraintLayout mSlideDetailsLayout;
    /**
     * toGoodInfoH and toGoodXiangqingH are written by the scroll listener on each scroll event and
     * read by the review and detail title click handlers.
     */
    private Integer toGoodInfoH, toGoodPingjiaH, toGoodXiangqingH;
    private NestedScrollView goodDetailScroll;
    /**
     * Holds the latest vertical scroll offset, written by the scroll listener.
     */
    private float totaldy;
    /**
     * Output slot of timeDifference, which stores the relative review time here instead of
     * returning it; the caller reads it right after each call.
     */
    private String timeDifferenceString;
    private GoodDetailGuigeAdapter mMyAdapter;
    private YLCircleImageView shopDetailShopIcon;
    private TextView shopDetailShopName;
    private LinearLayout itemGuigeDetail ;
    private Integer messageId;

    private XBanner mXBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .barAlpha(0.0F)  //状态栏透明度
                .init();

        // 获取参数
        userId = getSharedPreferences("data", MODE_PRIVATE).getInt("userId", 0);
        Bundle extras = getIntent().getExtras();
        // Both ids must arrive as String extras holding decimal integers. A missing extras bundle
        // or key throws NullPointerException, and text such as "12a" throws NumberFormatException,
        // before any view is wired up.
        shopId = Integer.parseInt(extras.getString("shopId"));
        goodId = Integer.parseInt(extras.getString("goodId"));

        //点击购买规格，弹出子窗
        itemGuigeDetail = findViewById(R.id.itemGuigeDetail);
        goodDetailGuige = findViewById(R.id.goodDetailGuige);
        goodDetailAddShoppingcart = findViewById(R.id.goodDetailAddShoppingcart);
        goodDetailAddShoppingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing through Integer.valueOf(1).equals avoids unboxing guigeStyle, which
                // would throw NullPointerException on a tap made before the spec response has set
                // it.
                if (Integer.valueOf(1).equals(guigeStyle)) {//规格数据未返回时 guigeStyle 为 null
                    new XPopup.Builder(GoodsDetailActivity.this).enableDrag(false)
                            .asCustom(new TunshuGuigePopup(GoodsDetailActivity.this, userId, shopId, goodId))
                            .show();
                } else {
                    new XPopup.Builder(GoodsDetailActivity.this).enableDrag(false)
                            .asCustom(new TunshuGuigePopup(GoodsDetailActivity.this, userId, shopId, goodId))
                            .show();
                }
            }
        });
        // 点击前往购物车
        goodDetailGoToShoppingcart = findViewById(R.id.goodDetailGotoShoppingcart);
        goodDetailGoToShoppingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("【前往购物车】");
                Intent intent = new Intent(GoodsDetailActivity.this, MainActivity.class);
                intent.putExtra("fragmentTargetTag", "shoppingcart");
                // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of
                // stacking a new one, and the fragmentTargetTag extra is passed for it to read;
                // finishing here removes the detail page from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        });

        // 点击 客服
        ImageView goodDetailKf = findViewById(R.id.good_detail_kefu);
        goodDetailKf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this, AppChatActivity.class);
                // The chat key is the decimal text of userId followed by that of shopId, so userId
                // 12 and shopId 345 give "12345".
                intent.putExtra("messageId", userId.toString() + shopId.toString());
                intent.putExtra("shopId", shopId.toString());
                intent.putExtra("shopName", shopName);
                startActivity(intent);
            }
        });

        // 子窗数据
        goodDetailGuigePic  = findViewById(R.id.goodDetailGuigePic);
        goodDetailGuigePrice = findViewById(R.id.goodDetailGuigePrice);
        goodDetailCurrentChecked = findViewById(R.id.goodDetailCurrentChecked);
        goodDetailStore = findViewById(R.id.goodDetailStore);

        button_gooddetail_minus = findViewById(R.id.button_gooddetail_minus);
        button_gooddetail_plus = findViewById(R.id.button_gooddetail_plus);
        goodDetailGoodGuigeNums = findViewById(R.id.goodDetailGoodGuigeNums);

        mSlideDetailsLayout = findViewById(R.id.goodDetailPage);
        //已关注
        goodDetailShopIsfollow = findViewById(R.id.good_detail_shop_isfollow);
        // The label is not flipped locally: shopsCollectionStatusChange sets it from the state the
        // server returns.
        goodDetailShopIsfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopsCollectionStatusChange();
            }
        });

        //点击收藏
        ImageView goodDetailStar = findViewById(R.id.goodDetailStar);
        // As with the follow label, the star icon only changes once the toggle request answers.
        goodDetailStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsCollectionStatusChange();
            }
        });
        //全部评价
        goodDetailPingjiaAll = findViewById(R.id.goodDetailPingjiaAll);
        goodDetailPingjiaAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this, GoodEvaluateActivity.class);
                intent.putExtra("goodId", goodId.toString());
                startActivity(intent);
            }
        });

        goodDetailScroll = findViewById(R.id.goodDetailScroll);

        // 初始化 Xbanner
        mXBanner = findViewById(R.id.goodDetailXBanner);
        // The cast requires the banner's parent to be a LinearLayout. The height is fixed from
        // Contants.API.WINDOWS_WIDTH before any images arrive, so the slot keeps its size while
        // loading.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mXBanner.getLayoutParams();
        layoutParams.height = Contants.API.WINDOWS_WIDTH;
        mXBanner.setLayoutParams(layoutParams);

        //加载数据
        intData();
        intWebView();
        intPeiSongWebView();//处理服务政策
        intGuigeData();//产品规格数据
        intShopInfo(shopId);//店铺信息
        toAllCategory(shopId);//查看全部
        toCategory(shopId);//分类
        goBack();//返回
        // Registers the scroll listener that fills toGoodInfoH and toGoodXiangqingH, which the
        // toolbar title taps depend on.
        initTitleScrollTo();//点击标题滑动到相应位置同时初始化标题背景色
        initGoodDetailEvaluate();//初始化宝贝评价

        goodDetailQuan = findViewById(R.id.goodDetailQuan);
        goodDetailQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(GoodsDetailActivity.this).enableDrag(false)
                        .asCustom(new GoodDetailCouponPopup(GoodsDetailActivity.this, userId, shopId))
                        .show();
            }
        });
    }

    //初始化产品数据
    public void intData() {
        //产品已收藏,      已关注
        HttpParams httpParams = new HttpParams();
        // The ids go out as strings here, while intGuigeData posts them as ints. tag(this) groups
        // the request with the others from this activity so onDestroy can cancel them together.
        httpParams.put("userId", userId.toString(), new boolean[0]);
        httpParams.put("goodId", goodId.toString(), new boolean[0]);
        OkGo.<String>post("https://www.shop.example/api/good-guige.php")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // A code of "10001" returns early and leaves every view at its layout
                        // default. Otherwise only the first element of the data list is used: it
                        // is written back to JSON and parsed again as Guige so that its fields can
                        // be read through the Guige getters.
                        Guige resData = gson.fromJson(response.body(), Guige.class);
                        if (resData.getCode().equals("10001")) return;//没有该商品的数据
                        String rstjson = gson.toJson(resData.getData().get(0));
                        Guige goodData = gson.fromJson(rstjson, Guige.class);
                        System.out.println("返回的规格数据为：.................................." + goodData.getBannerUris());

                        intXBanner(goodData.getBannerUris());//banner

                        TextView goodDetailTitle = findViewById(R.id.goodDetailTitle);
                        goodDetailTitle.setText(goodData.getGoodTitle());
                        TextView goodDetailSubTitle = findViewById(R.id.goodDetailSubTitle);
                        // The subtitle view is only made visible when the text is non-empty; a
                        // null subtitle would throw here.
                        if (!goodData.getSubTitle().equals("")) {
                            goodDetailSubTitle.setText(goodData.getSubTitle());
                            goodDetailSubTitle.setVisibility(View.VISIBLE);
                        }

                        TextView goodDetailPrice = findViewById(R.id.goodDetailPrice);
                        goodDetailPrice.setText(goodData.getGoodPrice());
                        TextView goodDetailSales = findViewById(R.id.goodDetailSales);
                        goodDetailSales.setText(goodData.getGoodSales().toString());

                        TextView goodDetailShopIsfollow = findViewById(R.id.good_detail_shop_isfollow);
                        System.out.println("goodData.getShopIsCollection()返回的规格数据为：.................................." + goodData.getShopIsCollection());
                        // Both collection flags arrive as strings, and only the exact text "true"
                        // counts as set; anything else shows the unset state.
                        if (goodData.getShopIsCollection().equals("true")) {
                            goodDetailShopIsfollow.setText("已关注");
                        } else {
                            goodDetailShopIsfollow.setText("未关注");
                        }

                        ImageView goodDetailStar = findViewById(R.id.goodDetailStar);
                        if (goodData.getGoodIsCollection().equals("true")) {
                            //已收藏
                            Glide.with(GoodsDetailActivity.this).load(R.drawable.icon_star_red).into(goodDetailStar);
                        } else {
                            Glide.with(GoodsDetailActivity.this).load(R.drawable.icon_star_empty).into(goodDetailStar);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    //向XBanner里面添加数据
    public void intXBanner(String bannerUris) {
        System.out.println("SCREEN_WIDTH：" + Contants.API.SCREEN_WIDTH);
        List<String> xBannerUris = new ArrayList<>();
        // Splits the comma-separated path list, so "/a.jpg,/b.jpg" becomes two banner entries.
        // Each path is prefixed with the site's host when Glide loads it, so the server must send
        // host-relative paths.
        int bannerNums = bannerUris.split(",").length;
        for (int i = 0; i < bannerNums; i++) {
            xBannerUris.add(bannerUris.split(",")[i]);
            System.out.println("【完整的xBannerUri】https://www.shop.example" + bannerUris.split(",")[i]);
        }
        mXBanner.setData(xBannerUris, null);
        mXBanner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each page's image is looked up in xBannerUris by position rather than taken from
                // the model argument.
                Glide.with(GoodsDetailActivity.this).load("https://www.shop.example" + xBannerUris.get(position)).into((ImageView) view);
            }
        });

    }

    //初始化宝贝评价
    public void initGoodDetailEvaluate() {
        HttpParams params = new HttpParams();
        params.put("goodId", goodId.intValue());
        OkGo.<String>post("https://www.shop.example/api/good-detail-evaluate-data.php")//
                .tag(this)//
                .headers("header1", "headerValue1")//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        TextView goodDetailPingjiaCount = findViewById(R.id.goodDetailPingjiaCount);
                        TextView goodDetailPingjiaNickName = findViewById(R.id.goodDetailPingjiaNickName);
                        TextView goodDetailPingjiaCreateDate = findViewById(R.id.goodDetailPingjiaCreateDate);
                        YLCircleImageView goodDetailPingjiaUserIcon = findViewById(R.id.goodDetailPingjiaUserIcon);
                        TextView goodDetailPingjiaContent = findViewById(R.id.goodDetailPingjiaContent);
                        Gson gson = new Gson();
                        // A code of "10001" shows a zero count and hides the reviewer row.
                        // Otherwise only the first review of the first data element is displayed,
                        // and the total comes from that element's count.
                        GoodEvaluate resData = gson.fromJson(response.body(), GoodEvaluate.class);
                        if (resData.getCode().equals("10001")) {
                            goodDetailPingjiaCount.setText("宝贝评价(0)");
                            goodDetailPingjiaUserIcon.setVisibility(View.GONE);
                            goodDetailPingjiaNickName.setVisibility(View.GONE);
                            goodDetailPingjiaCreateDate.setVisibility(View.GONE);
                            goodDetailPingjiaContent.setText("目前还没有评价哦！");
                        } else {
                            goodDetailPingjiaCount.setText("宝贝评价(" + resData.getData().get(0).getCount().toString() + ")");
                            goodDetailPingjiaNickName.setText(resData.getData().get(0).getDatas().get(0).getNickName() + "");
                            // timeDifference writes its result to timeDifferenceString, which the
                            // next line reads before any other call can overwrite it.
                            timeDifference(resData.getData().get(0).getDatas().get(0).getCreateDate());
                            goodDetailPingjiaCreateDate.setText(timeDifferenceString);
                            //判断评价内容是否为空
                            if (resData.getData().get(0).getDatas().get(0).getContent().isEmpty() || resData.getData().get(0).getDatas().get(0).getContent() == "") {
                                goodDetailPingjiaContent.setText("这是一个没有文字的评价！");
                            } else {
                                goodDetailPingjiaContent.setText(resData.getData().get(0).getDatas().get(0).getContent() + "");
                            }
                            // The user icon path is host-relative, like the banner paths, so it is
                            // prefixed before loading.
                            String iconUrl = "https://www.shop.example" + resData.getData().get(0).getDatas().get(0).getUserIcon();
                            Glide.with(GoodsDetailActivity.this).load(iconUrl).into(goodDetailPingjiaUserIcon);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    //    初始化产品规格数据
    public void intGuigeData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", userId.intValue());
        httpParams.put("goodId", goodId.intValue());
        OkGo.<String>post("https://www.shop.example/api/good-guige.php")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Guige resData = gson.fromJson(response.body(), Guige.class);
                        // A code of "10001" skips everything, which leaves guigeStyle and cartId
                        // null and the spec row without a click handler.
                        if (resData.getCode().equals("10001")){}else {
                        String rstjson = gson.toJson(resData.getData().get(0));
                        Guige goodData = gson.fromJson(rstjson, Guige.class);
                        // guigeStyle is 1 when the first data element lists exactly one spec entry
                        // and 2 for any other count; with zero entries the get(0) below throws.
                        int value = goodData.getDatas().size();//判断是否为单规格
                        if (value == 1) {
                            guigeStyle = 1;
                        } else {
                            guigeStyle = 2;
                        }
                        itemGuigeValue = findViewById(R.id.itemGuigeValue);
                        // cartId comes from the first spec entry only.
                        cartId = goodData.getDatas().get(0).getShoppingCartId();
                        // The spec row only becomes tappable once this response succeeds, so a tap
                        // before then does nothing.
                        goodDetailGuige.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new XPopup.Builder(GoodsDetailActivity.this).enableDrag(false)
                                        .asCustom(new TunshuGuigePopup(GoodsDetailActivity.this, userId, shopId, goodId))
                                        .show();
                            }
                        });
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    //店铺收藏，关注
    public void shopsCollectionStatusChange() {
        // Reads userId from preferences at tap time rather than using the field set in onCreate,
        // so a value stored after the page opened is the one sent.
        Integer localUserId = getSharedPreferences("data", MODE_PRIVATE).getInt("userId", 0);
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", localUserId.intValue());
        httpParams.put("shopId", shopId.intValue());
        OkGo.<String>post("https://www.shop.example/api/shop-collection-change.php")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // toJson on a String yields a quoted JSON literal with its inner quotes
                        // escaped. For a body {"data":"true"} that gives "{\"data\":\"true\"}",
                        // which split on quotes has true\ at index 4, and removing backslashes
                        // leaves "true". The result therefore depends on data being the first key,
                        // and fewer than five pieces throws ArrayIndexOutOfBoundsException.
                        String dataJson = gson.toJson(response.body());//因为这里返回的值是data:""   所以走字符串方式截取 且data为true和false代表是否关注
                        String[] array = dataJson.split("\"");
                        String status = array[4].replace("\\", "");
                        System.out.println("dataJson " + dataJson + "bitmap：" + ".................................." + status);
                        ImageView goodDetailStar = findViewById(R.id.goodDetailStar);
                        // Anything other than the exact text "true" shows the unfollowed label.
                        if (status.equals("true")) {
                            goodDetailShopIsfollow.setText("已关注");

                        } else {
                            goodDetailShopIsfollow.setText("未关注");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });

    }

    //产品收藏
    public void goodsCollectionStatusChange() {
        Integer localUserId = getSharedPreferences("data", MODE_PRIVATE).getInt("userId", 0);
        //产品收藏
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", localUserId.intValue());
        httpParams.put("goodId", goodId.intValue());
        OkGo.<String>post("https://www.shop.example/api/good-collection-change.php")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        String dataJson = gson.toJson(response.body());//因为这里返回的值是data:""   所以走字符串方式截取 且data为true和false代表是否收藏
                        String[] array = dataJson.split("\"");
                        // Uses the same quote splitting as shopsCollectionStatusChange: the fifth
                        // piece, with backslashes removed, is the new collection state.
                        String status = array[4].replace("\\", "");
                        System.out.println("dataJson " + dataJson + "bitmap：" + ".................................." + status);
                        ImageView goodDetailStar = findViewById(R.id.goodDetailStar);
                        if (status.equals("true")) {
                            //已收藏
                            Glide.with(GoodsDetailActivity.this).load(R.drawable.icon_star_red).into(goodDetailStar);
                        } else {
                            //未收藏
                            Glide.with(GoodsDetailActivity.this).load(R.drawable.icon_star_empty).into(goodDetailStar);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    //初始化商品详情WebView
    private void intWebView() {
        final WebView webView = findViewById(R.id.goodDetailGoodXiangqing);
        final WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the page loaded below.
        settings.setJavaScriptEnabled(true);
        // 设置是否支持缩放
        settings.setSupportZoom(true);
        // 启用内置缩放装置
        settings.setBuiltInZoomControls(true);
        //设置WebView推荐使用的窗口
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // SSL errors cancel the load. Any link followed inside the page is loaded in this same
        // WebView, and returning true keeps the system from handling it elsewhere.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel(); // 证书无效时不加载
            }

            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            // The anonymous object only wraps the settings call. The version check passes on every
            // API level from ECLAIR_MR1 upward, so overview mode is switched on there.
            new Object() {
                public void setLoadWithOverviewMode(boolean isTure) {
                    settings.setLoadWithOverviewMode(isTure);
                }
            }.setLoadWithOverviewMode(true);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // These later calls override the zoom settings made above, so zoom ends up disabled while
        // wide viewport and overview mode stay on.
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        // Posting to the decor view defers the load to a later turn of the main thread's message
        // queue, after onCreate has finished. The goods id is appended as the goodId query value.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("https://www.shop.example/api/good-detail-xiangqing.php?goodId=" + goodId);
            }
        });
    }

    //初始化服务政策WebView
    private void intPeiSongWebView() {
        // Configured the same way as intWebView: SSL errors cancel, links stay in the view and
        // zoom ends disabled. The page it loads takes no goods id.
        final WebView GoodDetailPeiSong = findViewById(R.id.goodDetailPeiSong);
        final WebSettings settings = GoodDetailPeiSong.getSettings();
        settings.setJavaScriptEnabled(true);
        // 设置是否支持缩放
        settings.setSupportZoom(true);
        // 启用内置缩放装置
        settings.setBuiltInZoomControls(true);
        //设置WebView推荐使用的窗口
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        GoodDetailPeiSong.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel(); // 证书无效时不加载
            }

            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            new Object() {
                public void setLoadWithOverviewMode(boolean isTure) {
                    settings.setLoadWithOverviewMode(isTure);
                }
            }.setLoadWithOverviewMode(true);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                GoodDetailPeiSong.loadUrl("https://www.shop.example/api/good-detail-peisong.php");
            }
        });
    }

    //店铺信息
    public void intShopInfo(Integer shopId) {
        HttpParams params = new HttpParams();
        params.put("shopId", shopId.intValue());
        OkGo.<String>post("https://www.shop.example/api/shop-info.php")//
                .tag(this)//
                .headers("header1", "headerValue1")//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ShopInfo resData = gson.fromJson(response.body(), ShopInfo.class);
                        // A code of "10001" leaves the shop header empty and shopName null.
                        if (resData.getCode().equals("10001")) {
                        } else {
                            System.out.println("啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊" + String.valueOf(resData.getData()));
                            String rstjson = gson.toJson(resData.getData().get(0));
                            ShopInfo shopInfo = gson.fromJson(rstjson, ShopInfo.class);
                            // shopName is read later by the chat button handler.
                            shopName = shopInfo.getShopName();
                            // storeTemplate picks the shop page: 0 opens IxvadorActivity, 1 opens
                            // ShopIndexxActivity and any other value does nothing. A null template
                            // would throw when the switch unboxes it.
                            Integer storeTemplate = shopInfo.getShopTemplate();
                            shopDetailShopIcon = findViewById(R.id.shop_detail_shopIcon);
                            Glide.with(getBaseContext()).load("https://www.shop.example" + shopInfo.getShopIcon()).into(shopDetailShopIcon);
                            shopDetailShopName = findViewById(R.id.good_detail_shopName);
                            shopDetailShopName.setText(shopInfo.getShopName());

                            //跳转店铺模板
                            shopDetailShopIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (storeTemplate) {
                                        case 0:
                                            Intent intent = new Intent(GoodsDetailActivity.this, IxvadorActivity.class);
                                            Bundle mBundle = new Bundle();
                                            mBundle.putString("shopId", shopId.toString());
                                            mBundle.putString("shopCateId", "0");
                                            intent.putExtras(mBundle);
                                            startActivity(intent);
                                            break;
                                        case 1:
                                            Intent intentxx = new Intent(GoodsDetailActivity.this, ShopIndexxActivity.class);
                                            Bundle mBundlexx = new Bundle();
                                            mBundlexx.putString("shopId", shopId.toString());
                                            mBundlexx.putString("shopCateId", "0");
                                            intentxx.putExtras(mBundlexx);
                                            startActivity(intentxx);
                                            break;
                                    }
                                }
                            });

                            shopDetailShopName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (storeTemplate) {
                                        case 0:
                                            Intent intent = new Intent(GoodsDetailActivity.this, IxvadorActivity.class);
                                            Bundle mBundle = new Bundle();
                                            mBundle.putString("shopId", shopId.toString());
                                            mBundle.putString("shopCateId", "0");
                                            intent.putExtras(mBundle);
                                            startActivity(intent);
                                            break;
                                        case 1:
                                            Intent intentxx = new Intent(GoodsDetailActivity.this, ShopIndexxActivity.class);
                                            Bundle mBundlexx = new Bundle();
                                            mBundlexx.putString("shopId", shopId.toString());
                                            mBundlexx.putString("shopCateId", "0");
                                            intentxx.putExtras(mBundlexx);
                                            startActivity(intentxx);
                                            break;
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

    //查看某个店铺全部
    public void toAllCategory(Integer shopId) {
        // Copied into a final local for the listener to capture. The all-products link always
        // opens ShopIndexxActivity, whatever the shop's template.
        final Integer sid = shopId;
        System.out.println("【toAllCategory】" + sid);
        TextView good_detail_all_category = findViewById(R.id.good_detail_all_category);
        good_detail_all_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this, ShopIndexxActivity.class);
                intent.putExtra("shopId", sid.toString());
                intent.putExtra("shopCateId", "0");
                startActivity(intent);
            }
        });
    }

    //商品分类
    public void toCategory(Integer shopId) {
        // Opens the shop's category page with only the shop id, as a String extra.
        final Integer sid = shopId;
        System.out.println("【toAllCategory】" + sid);
        TextView good_detail_category = findViewById(R.id.good_detail_category);
        good_detail_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this, ShopIndexCategoryActivity.class);
                intent.putExtra("shopId", sid.toString());
                startActivity(intent);

            }
        });
    }

    //返回
    public void goBack() {
        ImageView goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity, which returns to the screen below it in the back stack.
                finish();
            }
        });
    }

    //点击标题滑动到相应位置同时初始化标题背景色
    private void initTitleScrollTo() {

        LinearLayout goodDetailTitleAnchor = findViewById(R.id.goodDetailTitleAnchor);
        NestedScrollView goodDetailScroll = findViewById(R.id.goodDetailScroll);
        LinearLayout goodDetailGoodInfo = findViewById(R.id.goodDetailGoodInfo);
        LinearLayout goodDetailGoodPingjia = findViewById(R.id.goodDetailGoodPingjia);
        WebView goodDetailGoodXiangqing = findViewById(R.id.goodDetailGoodXiangqing);
        AppBarLayout goodDetailAppBarLayout = findViewById(R.id.goodDetailAppBarLayout);
        TextView goodDetailToolbarTitleProduct = findViewById(R.id.goodDetailToolbarTitleProduct);
        TextView goodDetailToolbarTitlePingjia = findViewById(R.id.goodDetailToolbarTitlePingjia);
        TextView goodDetailToolbarTitleXiangqing = findViewById(R.id.goodDetailToolbarTitleXiangqing);

        goodDetailScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The thresholds are recomputed on each scroll event from the current view
                // heights. With a banner of 1080, an info block of 600, a status bar of 60 and
                // density 3, toGoodInfoH = 1080 + 600 - 60 - 60 = 1560, and a review block of 400
                // gives toGoodXiangqingH = 1560 + 400 + 30 = 1990.
                toGoodInfoH = mXBanner.getHeight() + goodDetailGoodInfo.getHeight() - Contants.API.STATUSBAR_HEIGHT - 20 * Contants.API.DENSITY;
                toGoodXiangqingH = toGoodInfoH + goodDetailGoodPingjia.getHeight() + 10 * Contants.API.DENSITY;
                System.out.println("toGoodInfoH：." + String.valueOf(toGoodInfoH) + " toGoodPingjiaH：" + String.valueOf(toGoodPingjiaH) + " toGoodXiangqingH：" + String.valueOf(toGoodXiangqingH));

                totaldy = scrollY;
                // The title for the current section turns orange: the product title below
                // toGoodInfoH, the review title up to toGoodXiangqingH and the detail title beyond
                // that. With the numbers above, scrollY 1700 highlights the review title.
                if (scrollY < toGoodInfoH) {
                    goodDetailToolbarTitleProduct.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
                    goodDetailToolbarTitlePingjia.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                    goodDetailToolbarTitleXiangqing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                } else if (scrollY >= toGoodInfoH && scrollY < toGoodXiangqingH) {
                    goodDetailToolbarTitleProduct.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                    goodDetailToolbarTitlePingjia.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
                    goodDetailToolbarTitleXiangqing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                } else if (scrollY >= toGoodXiangqingH) {
                    goodDetailToolbarTitleProduct.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                    goodDetailToolbarTitlePingjia.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                    goodDetailToolbarTitleXiangqing.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.orange));
                }
                int height = goodDetailAppBarLayout.getHeight();
                // Uses oldScrollY, the offset before this event. The bar therefore turns opaque
                // white and the title anchor appears one event after the scroll passes the app
                // bar's height, and both revert once the previous offset is at or under that
                // height.
                if (oldScrollY <= goodDetailAppBarLayout.getHeight()) {
                    goodDetailAppBarLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    goodDetailTitleAnchor.setVisibility(View.GONE);
                } else {
                    goodDetailAppBarLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    goodDetailTitleAnchor.setVisibility(View.VISIBLE);
                }
            }
        });

        int pingjiaOffset = 30;
        Integer toGoodPingJiaH = goodDetailGoodInfo.getHeight() - goodDetailTitleAnchor.getHeight() - pingjiaOffset;
        Integer toGoodXiangQingH = toGoodPingJiaH + goodDetailGoodPingjia.getHeight();
        //点击 toolbar 标题 产品 定位
        goodDetailToolbarTitleProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling to the top also resets the bar to transparent and hides the anchor at
                // once, without waiting for the scroll listener.
                goodDetailScroll.smoothScrollTo(0, 0);
                goodDetailAppBarLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                goodDetailTitleAnchor.setVisibility(View.GONE);
            }
        });

        goodDetailToolbarTitlePingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target comes from the field the scroll listener fills, so it reflects the
                // heights measured at the last scroll event. Before any scroll it is still null,
                // and unboxing it throws.
                goodDetailScroll.smoothScrollTo(0, toGoodInfoH);
                System.out.println("toGoodInfoHtoGoodInfoH：." + String.valueOf(toGoodInfoH) + " toGoodPingjiaHtoGoodPingjiaH：" + String.valueOf(toGoodPingjiaH) + " toGoodXiangqingHtoGoodXiangqingH：" + String.valueOf(toGoodXiangqingH));
            }
        });

        goodDetailToolbarTitleXiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the detail section boundary, with the same dependence on an earlier
                // scroll event.
                goodDetailScroll.smoothScrollTo(0, toGoodXiangqingH);
            }
        });
    }

    /**
     * Converts the age in milliseconds into the largest whole unit that stays under its limit,
     * rounding down. Months count as 30 days and years as 12 such months. An age of 90,000 ms
     * gives 90 seconds and then 1 minute, so "1 分钟前评价". 45 days give month 1, and 400 days give
     * month 13 and year 1.
     */
    private void timeDifference(Long createDate) {
        Long now = System.currentTimeMillis();
        // A createDate later than now gives a negative age, which is under 60 seconds and so is
        // shown as a negative count of seconds.
        Long elapsed = (now - createDate);
        Long seconds = elapsed / 1000;
        if (seconds < 60) {
            timeDifferenceString = seconds + " 秒前评价";
            return;
        }

        Long minute = seconds / 60;
        if (minute < 60) {
            timeDifferenceString = minute + " 分钟前评价";
            return;
        }

        Long hour = minute / 60;
        if (hour < 24) {
            timeDifferenceString = hour + " 小时前评价";
            return;
        }

        Long day = hour / 24;
        if (day < 30) {
            timeDifferenceString = day + " 天前评价";
            return;
        }

        Long month = day / 30;
        if (month < 12) {
            timeDifferenceString = month + " 月前评价";
            return;
        }

        Long year = month / 12;
        // Ages of 12 months or more are shown in whole years, with no upper limit.
        timeDifferenceString = year + " 年前评价";
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. Nothing here parses shopId or
        // goodId again, so the page keeps showing the goods loaded in onCreate.
        if (intent != null) {
            setIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so pending callbacks do not update the
        // views of a destroyed page.
        OkGo.getInstance().cancelTag(this);//取消本页未返回的请求
    }
}

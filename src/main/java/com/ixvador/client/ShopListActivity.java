/*
 * Shows the first page of shops under a banner. onCreate asks for storage permission, then onLoad
 * requests up to ten shops from page one. On success a SimpleAdapter maps each shop's entries onto
 * the row layout, and image views are filled by background downloads. The list is then resized to
 * its full content height and the banner is filled with three fixed image addresses. Tapping a row
 * opens that shop's storefront on its first tab.
 */
package com.ixvador.client;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.stx.xhb.xbanner.XBanner;
import com.ixvador.client.activity.ShopIndexxActivity;
import com.ixvador.client.bean.ShopList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        // The permission request does not block, so onLoad runs straight after, whatever the user
        // answers.
        requestPermission();
        onLoad();
    }



    public void onLoad(){
        HttpParams params = new HttpParams();
        // Page index and page size are sent as strings: page 1, 10 shops.
        params.put("pageIndex","1");
        params.put("nums","10");

        OkGo.<String>post("https://www.mall-server.example/api/shop-list.php")
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ShopList resData = gson.fromJson(response.body(), ShopList.class);
                        if(resData.getCode().equals("10001")){
                            return;
                        }

                        System.out.println("\u5546\u54c1\u5206\u7c7b\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\u9876\uff1a"+resData.getCode());

                        final ListView list_news = findViewById(R.id.list_news);
                        System.out.println(resData.getData());
                        // Each key in the from-array feeds the view at the same index in the
                        // to-array, so "shopname" fills R.id.shopName. The data items must be maps
                        // holding these keys.
                        SimpleAdapter adapter = new SimpleAdapter(ShopListActivity.this, resData.getData(), R.layout.shop_list,
                                new String[]{"id", "icon", "shopname", "category","address"},
                                new int[]{R.id.shopId, R.id.shopIcon, R.id.shopName, R.id.shopCategory,R.id.shopAddress});


                        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                            public boolean setViewValue(View view, Object data,
                                                        String textRepresentation) {
                                // Only image views get custom handling. Returning false for the
                                // others lets SimpleAdapter bind their text itself.
                                if (view instanceof ImageView) {
                                    final ImageView iv = (ImageView) view;
                                    // The icon value is used directly as a URL, so it must be an
                                    // absolute address.
                                    final String urls = data.toString();

                                    // A new thread is started for each image bind, because network
                                    // reads are not allowed on the main thread.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try (InputStream in = new URL(urls).openStream()) {
                                                Bitmap bitmap = BitmapFactory.decodeStream(in);
                                                // 视图只能在主线程更新
                                                iv.post(() -> iv.setImageBitmap(bitmap));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        };
                                    }.start();
                                    // true tells SimpleAdapter this view is already handled.
                                    return true;
                                }
                                return false;
                            };
                        });

                        list_news.setAdapter(adapter);
                        //list_news列表点击监听
                        list_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The clicked row's map is round-tripped through JSON into a
                                // ShopList, so its id, icon and name can be read through getters.
                                ShopList info = gson.fromJson(gson.toJson(resData.getData().get(position)), ShopList.class);
                                Intent i = new Intent(ShopListActivity.this, ShopIndexxActivity.class);
                                Bundle bundle = new Bundle();
                                //传递商铺ID、图标和名称
                                bundle.putString("shopId", info.getId());
                                // Tab index 0, so the storefront opens on its first tab.
                                bundle.putString("shopCateId", "0");
                                bundle.putString("shoplogo", info.getShopIcon());
                                bundle.putString("shopname", info.getShopName());
                                i.putExtras(bundle);
                                startActivity(i);
                            }
                        });
                        //  用代码的方式根据子项设置list_news的高度，让 ListView 完整显示
                        setListViewHeight(list_news);
                        // The banner images are three fixed addresses. The null second argument
                        // means no tip texts.
                        XBanner xBanner = findViewById(R.id.xbanner);
                        final List<String>  imgesUrl   = new ArrayList<>();
                        imgesUrl.add("http://imageprocess.yitos.net/images/public/20160910/99381473502384338.jpg");
                        imgesUrl.add("http://imageprocess.yitos.net/images/public/20160910/77991473496077677.jpg");
                        imgesUrl.add("http://imageprocess.yitos.net/images/public/20160906/1291473163104906.jpg");
                        xBanner.setData(imgesUrl, null);//第二个参数为提示文字资源集合
                        xBanner.setmAdapter(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                // Each banner page loads the address at its own position into that
                                // page's ImageView.
                                Glide.with(ShopListActivity.this).load(imgesUrl.get(position)).into((ImageView) view);
                            }
                        });

                    }

                    @Override
                    public void onError(Response<String> response) {

                    }

                });
    }



    /**
     * Sums each row's measured height plus one divider between each pair of rows, and sets that as
     * the list's fixed height. Three 100 px rows with 2 px dividers give 300 + 2 × 2 = 304 px. A
     * null adapter leaves the height unchanged.
     */
    public void setListViewHeight(ListView listView) {
        // 拿到ListView对应的适配器
        ListAdapter adapter = listView.getAdapter();
        if(adapter == null) {
            return;
        } else {
            int totalHeight = 0;
            // 遍历获取每个item的高度
            for (int i = 0, len = adapter.getCount(); i < len; i++) {
                // Rows are created fresh with no convert view, so every row is inflated once more
                // just for measuring.
                View item = adapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
                // without the list's width limit.
                item.measure(0,0);
                totalHeight += item.getMeasuredHeight();
            }
            // 加上每个Item之间的分割线
            ViewGroup.LayoutParams params =  listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() -1));
            listView.setLayoutParams(params);
        }
    }


    /**
     * Downloads and decodes an image synchronously and returns null on any error. It blocks on the
     * network, so it must run off the main thread.
     */
    public  Bitmap getURLimage(String url) {
        Bitmap bmp = null;
        try {
            URL myurl = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
            //连接设置获得数据流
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
     * Request code that identifies this permission request in the permission result callback.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10 ;
    public void requestPermission(){
        //判断当前Activity是否已经获得了该权限
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            // When the system says a rationale should be shown, only a toast appears and no
            // request is made in this call. Otherwise the permission dialog is requested with code
            // 10.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                Toast.makeText(this,"请求获取权限：",Toast.LENGTH_SHORT).show();

            }else{
                //如果没有获得权限，那就动态请求
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},EXTERNAL_STORAGE_REQ_CODE);
            }
        }





    }



}

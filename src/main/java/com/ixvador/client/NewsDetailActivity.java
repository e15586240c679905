/*
 * Shows one news article. onCreate reads newsId from the intent and requests that article, then
 * fills the title, formatted date and body from the first element of the returned data list. A
 * back icon closes the screen.
 */
package com.ixvador.client;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.adapter.NewsListAdapter;
import com.ixvador.client.bean.DataNews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewsDetailActivity extends AppCompatActivity {
    private String newsId;
    private NewsListAdapter newsListAdapter;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .barAlpha(0.0f).init();
        // newsId comes from the launching intent and is the only request parameter.
        newsId  =  getIntent().getStringExtra("newsId");
        initNewsList();
        goBack();
    }
    /**
     * Loads the article for newsId. The views stay unchanged on error or when the response code is
     * "10001".
     */
    public void initNewsList(){
        HttpParams params = new HttpParams();
        params.put("newsId",newsId);

        OkGo.<String>post("https://www.mall-server.example/api/news-detail.php")
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)

                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        DataNews resData = gson.fromJson(response.body(), DataNews.class);
                        if(resData.getCode().equals("10001")){
                            return;
                        }
                        TextView   newsDetailTitle = findViewById(R.id.news_detail_title);
                        // Only element 0 of the data list is read, so the list must not be empty.
                        newsDetailTitle.setText(resData.getData().get(0).getTitle());

                        TextView  news_detail_createDate = findViewById(R.id.news_detail_createDate);
                        // The date field is passed as epoch milliseconds to getDate2String.
                        news_detail_createDate.setText(getDate2String(resData.getData().get(0).getDate(),"yy/MM/dd HH:mm:ss"));

                        TextView news_detail_content = findViewById(R.id.news_detail_content);

                        news_detail_content.setText(resData.getData().get(0).getContent());

                    }

                    @Override
                    public void onError(Response<String> response) {

                    }

                });
    }

    //将时间戳按指定格式格式化
    public static String getDate2String(long date, String format) {
        // Treats date as milliseconds since the epoch and formats it in the device's default time
        // zone and locale. For example, 0 with "yy/MM/dd HH:mm:ss" gives "70/01/01 00:00:00" when
        // the zone is UTC.
        Date date1 = new Date(date);
        // A new formatter is built per call, so the static method keeps no shared formatter state
        // between callers.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date1);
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


}

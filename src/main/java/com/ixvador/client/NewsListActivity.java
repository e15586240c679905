/*
 * Shows a vertical list of news items. onCreate styles the status bar, then initNewsList requests
 * the list with a fixed userName parameter. On success it sets up the RecyclerView with a
 * NewsListAdapter over the returned data, and a back icon finishes the activity.
 */
package com.ixvador.client;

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
import com.ixvador.client.adapter.NewsListAdapter;
import com.ixvador.client.bean.DataNews;

public class NewsListActivity extends AppCompatActivity {
    private NewsListAdapter newsListAdapter;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .barAlpha(0.0f).init();

        initNewsList();
        goBack();
    }

     /**
      * The RecyclerView is only configured inside the success callback. Until the response
      * arrives, or if it fails or carries code "10001", the list has no layout manager or adapter
      * and shows nothing.
      */
     public void initNewsList(){
         HttpParams params = new HttpParams();
         // The userName is a fixed value, not read from preferences or the intent.
         params.put("userName","demo_user");

         OkGo.<String>post("https://www.mall-server.example/api/news-list.php")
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


                         RecyclerView    recyclerView    = findViewById(R.id.news_list);
                         // false keeps the normal top-to-bottom order instead of a reversed
                         // layout.
                         recyclerView.setLayoutManager(new LinearLayoutManager(NewsListActivity.this, LinearLayoutManager.VERTICAL,false));
                         // The adapter receives the response's data list directly, and the field
                         // keeps a reference to the adapter.
                         newsListAdapter = new NewsListAdapter(NewsListActivity.this,resData.getData());
                         recyclerView.setAdapter(newsListAdapter);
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


}

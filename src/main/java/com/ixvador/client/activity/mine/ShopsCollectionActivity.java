/*
 * Lists the logged-in user's favourite shops, fetched once when the screen opens.
 * initShopsCollection reads userId from the "data" preferences and posts it. A reply that parses
 * into ShopsCollection with a code other than "10001" becomes the adapter of
 * shopsCollectionWrapper. The list is not refreshed while the screen stays open.
 */
package com.ixvador.client.activity.mine;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.ixvador.client.adapter.ShopsCollectionAdapter;
import com.ixvador.client.bean.ShopsCollection;

/**
 * The user's favourite shops; a row opens the shop by its template (ShopsCollectionAdapter).
 */
public class ShopsCollectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_collection);

        ImmersionBar.with(this).statusBarColor(R.color.grey_200)
                .statusBarDarkFont(true)
                .init();
        // The request is asynchronous, so the back arrow wired just after it is ready before any
        // reply arrives.
        initShopsCollection();
        goBack();
    }

    public void initShopsCollection() {
        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        // A missing userId reads as 0 and is still sent as the parameter.
        Integer userId = sp.getInt("userId", 0);
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        OkGo.<String>post("https://www.backend.example/api/shops-collection-list.php")
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ShopsCollection shopsCollection = new Gson().fromJson(response.body(), ShopsCollection.class);
                        // With code "10001" the handler returns early and the list stays empty.
                        if (shopsCollection.getCode().equals("10001")) {
                            return;
                        }
                        // The view is looked up inside the callback, after setContentView has run,
                        // so the id resolves.
                        RecyclerView shopsCollectionWrapper = findViewById(R.id.shopsCollectionWrapper);
                        shopsCollectionWrapper.setLayoutManager(new LinearLayoutManager(ShopsCollectionActivity.this));
                        shopsCollectionWrapper.setAdapter(new ShopsCollectionAdapter(ShopsCollectionActivity.this, shopsCollection.getData()));
                    }

                    // Errors are ignored: the list stays empty and no message appears.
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

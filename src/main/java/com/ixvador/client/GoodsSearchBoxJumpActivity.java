/*
 * Searches goods by a typed keyword and lists the hits. The search button and the keyboard's
 * search action both call search(). search() trims the input, posts the keyword, and, when the
 * reply parses to a Goods with data, fills goodsSearchResult with ShopIndexAllGoodsAdapter rows.
 * goBack only wires the back arrow to finish().
 */
package com.ixvador.client;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.adapter.ShopIndexAllGoodsAdapter;
import com.ixvador.client.bean.Goods;

/**
 * Goods search: a search box and the goods whose title holds the word; a result opens the goods
 * detail (ShopIndexAllGoodsAdapter). An empty word is not searched.
 */
public class GoodsSearchBoxJumpActivity extends AppCompatActivity {

    /**
     * Both fields are assigned in onCreate before either listener is registered, so search()
     * always finds them set.
     */
    private EditText goodsSearchInput;
    private RecyclerView goodsSearchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search_box_jump);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        goBack();

        goodsSearchInput = findViewById(R.id.goodsSearchInput);
        goodsSearchResult = findViewById(R.id.goodsSearchResult);

        // 点击搜索
        TextView goodsSearchBtn = findViewById(R.id.goodsSearchBtn);
        goodsSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // 键盘上的搜索键
        goodsSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    public void search() {
        // Trimming comes first, so input of only spaces counts as empty and shows the toast
        // without sending a request.
        String keyword = goodsSearchInput.getText().toString().trim();
        if (keyword.equals("")) {
            Toast.makeText(this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("keyword", keyword);
        // The request is tagged with this activity, so an OkGo cancel by this tag can stop it.
        OkGo.<String>post("https://www.shop.example/api/goods-search.php")
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed into Goods; the check below reads getCode() and
                        // getData() from it.
                        Goods goods = new Gson().fromJson(response.body(), Goods.class);
                        // 没有搜到商品：清空上次的结果
                        if (goods.getCode().equals("10001") || goods.getData().size() == 0) {
                            // Removing the adapter clears the rows of an earlier search, so a
                            // search with no hits does not leave old results on screen.
                            goodsSearchResult.setAdapter(null);
                            Toast.makeText(GoodsSearchBoxJumpActivity.this, "没有找到相关商品！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The layout manager is set again on every successful search; the new
                        // adapter replaces any previous result list.
                        goodsSearchResult.setLayoutManager(new LinearLayoutManager(GoodsSearchBoxJumpActivity.this));
                        goodsSearchResult.setAdapter(new ShopIndexAllGoodsAdapter(GoodsSearchBoxJumpActivity.this, goods.getData(), 1));
                    }

                    // Failures are ignored: earlier results stay on screen and no message appears.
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

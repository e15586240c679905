/*
 * Two-pane category browser. A vertical tab list shows top-level categories, and a four-column
 * grid shows the selected category's subcategories. onCreate starts the category request before
 * initView binds the RecyclerViews; this works because the asynchronous callback runs later. On
 * success the data is re-serialized to JSON, parsed into CategoryTab objects by initData, and
 * initAdapter wires both adapters. A tab click refills the grid's backing list in place. Tapping
 * the search box opens a separate search screen.
 */
package com.ixvador.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ixvador.client.adapter.CategoryTabAdapter;
import com.ixvador.client.adapter.CategoryViewPagerAdapter;
import com.ixvador.client.bean.CategoryTab;
import com.ixvador.client.bean.CategoryViewpager;
import com.ixvador.client.bean.Goods;

import java.util.ArrayList;
import java.util.List;

public class CategoryGoodsActivity extends AppCompatActivity {

    private RecyclerView categoryTabList;
    private RecyclerView categoryViewpager;

    private CategoryTabAdapter cTAdapter;
    private CategoryViewPagerAdapter cVPAdapter;

    /**
     * JSON text of the reply's data array, handed from loadCategoryTab to initData.
     */
    private String jsonData;
    private List<CategoryTab> tabList;
    /**
     * The single list instance given to cVPAdapter. Tab clicks clear and refill it rather than
     * replacing it, so the adapter keeps the same object and notifyDataSetChanged is enough to
     * redraw.
     */
    private List<CategoryViewpager> viewpagerList;
    /**
     * Index of the last tapped tab; it is set only in the tab click handler.
     */
    private Integer tabPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        loadCategoryTab();

        initView();

        searchBoxJump();
    }


    private void initView() {
        categoryTabList = findViewById(R.id.categoryTabList);
        categoryViewpager = findViewById(R.id.categoryViewpager);
    }

    private void loadCategoryTab() {
        HttpParams params = new HttpParams();
        OkGo
                .<String>post(Contants.API.BASE_URL + "/api/category.php")//
                .headers("header1", "headerValue1")//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Goods goods = gson.fromJson(response.body(), Goods.class);
                        // Returning on "10001" skips initData, so neither adapter is attached and
                        // both panes stay empty.
                        if (goods.getCode().equals("10001")) {
                            return;
                        }
                        System.out.println("商品分类TAB"+ String.valueOf(goods.getData()));
                        // Goods is used only to check the code. Its data is turned back into JSON
                        // text so initData can re-read the same payload as CategoryTab objects.
                        jsonData = gson.toJson(goods.getData());
                        initData();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(CategoryGoodsActivity.this, "请求错误！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Requests subcategories for the fixed parent id "1" and only prints the data. A "10001" reply
     * and request errors are both ignored.
     */
    private void loadCategoryViewpager() {
        HttpParams params = new HttpParams();
        params.put("parentid", "1");
        OkGo
                .<String>post(Contants.API.BASE_URL + "/api/category-viewpager.php")//
                .headers("header1", "headerValue1")//
                .params(params)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        Goods goods = gson.fromJson(response.body(), Goods.class);
                        if (goods.getCode().equals("10001")) {
                            return;
                        }
                        System.out.println("商品分类TAB"+ String.valueOf(goods.getData()));
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    /**
     * Example: a reply with three tabs gives tabList a size of 3, and viewpagerList receives tab
     * 0's items, matching the tab preselected in initAdapter.
     */
    private void initData() {
        viewpagerList = new ArrayList<>();
        tabList = JSON.parseArray(jsonData, CategoryTab.class);
        viewpagerList.clear();
        // An empty tab array leaves both lists empty.
        if (!tabList.isEmpty()) {
            viewpagerList.addAll(tabList.get(0).getList());
        }

        initAdapter();
    }

    private void initAdapter() {

        // Selecting position 0 highlights the first tab, which is the one whose items initData
        // already placed in the grid.
        cTAdapter = new CategoryTabAdapter(R.layout.item_category_tab, tabList);
        categoryTabList.setLayoutManager(new LinearLayoutManager(getBaseContext(),
                RecyclerView.VERTICAL, false));
        categoryTabList.setAdapter(cTAdapter);
        cTAdapter.setSelection(0);

        cVPAdapter = new CategoryViewPagerAdapter(R.layout.item_category_viewpager, viewpagerList);
        // Four subcategory cells per row.
        categoryViewpager.setLayoutManager(new GridLayoutManager(this, 4));
        categoryViewpager.setAdapter(cVPAdapter);
        // Turns off BaseQuickAdapter's item load animation, so refilling the grid on a tab switch
        // does not animate.
        cVPAdapter.closeLoadAnimation();

        cTAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: tapping position 2 highlights tab 2 and replaces the grid items with
                // tabList.get(2).getList(). The refresh happens in place through
                // notifyDataSetChanged.
                tabPosition = position;

                cTAdapter.setSelection(position);

                viewpagerList.clear();
                viewpagerList.addAll(tabList.get(position).getList());
                cVPAdapter.notifyDataSetChanged();
            }
        });

        cVPAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * The box is made non-focusable, so a tap does not raise the keyboard and instead reaches the
     * click listener, which opens the search screen.
     */
    public void searchBoxJump() {
        EditText searchBox = findViewById(R.id.goods_searchBox);
        searchBox.setFocusable(false);
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryGoodsActivity.this, GoodsSearchBoxJumpActivity.class);
                startActivity(intent);
            }
        });
    }

}

/*
 * Builds the shop's home screen. onCreateView inflates the layout into mView, then onViewCreated
 * wires the search box and the category tiles to start other activities and fires three
 * asynchronous OkGo POST requests: the banner, the hot goods and the recommended goods. Each
 * callback parses the JSON body with Gson, checks the returned code and fills a view it looks up
 * through the host activity. On error the screen is left unchanged. A host that implements
 * OnFragmentInteractionListener receives URIs from onButtonPressed, but only between onAttach and
 * onDetach.
 */
package com.ixvador.client.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.stx.xhb.xbanner.XBanner;
import com.ixvador.client.GoodsSearchBoxJumpActivity;
import com.ixvador.client.R;
import com.ixvador.client.IxvadorActivity;
import com.ixvador.client.activity.HotGoodsDetailActivity;
import com.ixvador.client.activity.ShopIndexxActivity;
import com.ixvador.client.adapter.MallHotGoodsAdapter;
import com.ixvador.client.adapter.MallNominateGoodsAdapter;
import com.ixvador.client.bean.Banner;
import com.ixvador.client.bean.Goods;
import com.ixvador.client.bean.JsonCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment may implement the
 * {@link HomeFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class HomeFragment extends Fragment {

    /**
     * Contract for the host activity; onAttach stores the host only when the context implements
     * it, so a host that does not is never notified.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Bundle keys shared by newInstance, which writes them, and onViewCreated, which reads them
     * back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private View mView;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the arguments Bundle rather than in fields, because the framework
     * recreates fragments through the empty constructor and keeps their arguments; null values are
     * stored as given.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Everything below uses mView, which the framework sets through onCreateView before
        // calling this method; the three init calls only start requests, so their views fill in
        // later and in any order.
        super.onViewCreated(view, savedInstanceState);
        // Arguments exist only when the fragment was built by newInstance; a fragment made with
        // the bare constructor leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        //搜索框跳转
        searchBoxJump();

        //初始化轮播图
        initBanner();

        //查询商城热销商品列表
        initHotGoods();

        //查询商城猜你喜欢
        initNominate();

        //首页导航-生鲜天天持
        LinearLayout home_nav_shengxian = mView.findViewById(R.id.home_nav_shengxian);
        // Each tile sends shopId and shopCateId as strings, not ints, so the receiving activity
        // has to read them with getStringExtra; this tile sends "1" and "0", the fruit tile "2"
        // and "4".
        home_nav_shengxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IxvadorActivity.class);
                intent.putExtra("shopId", "1");
                intent.putExtra("shopCateId","0");
                startActivity(intent);
            }
        });

        //首页导航-本地水果
        LinearLayout home_nav_shuiguo = mView.findViewById(R.id.home_nav_shuiguo);
        home_nav_shuiguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IxvadorActivity.class);
                intent.putExtra("shopId", "2");
                intent.putExtra("shopCateId","4");
                startActivity(intent);
            }
        });

        //首页导航-进口超市
        LinearLayout home_nav_chaoshi = mView.findViewById(R.id.home_nav_chaoshi);
        home_nav_chaoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IxvadorActivity.class);
                intent.putExtra("shopId", "6");
                intent.putExtra("shopCateId","8");
                startActivity(intent);
            }
        });

        //首页导航-营养辅食
        LinearLayout home_nav_yingliao = mView.findViewById(R.id.home_nav_yingliao);
        home_nav_yingliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile and "more categories" open ShopIndexxActivity, while the three tiles
                // above open IxvadorActivity, with the same extra keys.
                Intent intent = new Intent(getActivity(), ShopIndexxActivity.class);
                intent.putExtra("shopId", "1");
                intent.putExtra("shopCateId","4");
                startActivity(intent);
            }
        });

        //首页导航-更多分类
        LinearLayout home_nav_all = mView.findViewById(R.id.home_nav_all);
        home_nav_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShopIndexxActivity.class);
                intent.putExtra("shopId", "5");
                intent.putExtra("shopCateId","0");
                startActivity(intent);
            }
        });

        //热销更多
        TextView hotGoodsMore = mView.findViewById(R.id.hotGoodsMore);
        // Opens the hot goods list with no extras, unlike the category tiles above.
        hotGoodsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HotGoodsDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        return mView;
    }

    /**
     * Forwards uri only while mListener is set, that is after onAttach found the interface and
     * before onDetach cleared it; at any other time the call is dropped.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    //搜索框跳转
    public void searchBoxJump() {
        // Looked up in mView, so this must not run before onCreateView.
        EditText searchBox = mView.findViewById(R.id.goods_searchBox);
        // Without focus the EditText never takes text or opens the keyboard; a tap only fires the
        // click listener, which moves the user to the search activity.
        searchBox.setFocusable(false);
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsSearchBoxJumpActivity.class);
                startActivity(intent);
            }
        });
    }

    //初始化轮播图
    public void initBanner() {
        // The server returns banner image paths without a host; the loop below prepends this same
        // host to each one.
        String url = "https://www.mall-host.example/api/banner-list.php";
        OkGo.<String>post(url)
                .tag(this)
                .headers("header1", "headerValue1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The answer can come after the fragment has left its activity.
                        if (getActivity() == null) return;
                        Gson gson = new Gson();
                        JsonCallBack result = gson.fromJson(response.body(), JsonCallBack.class);
                        // Only code "10000" fills the banner; "10001" and any other code leave it
                        // empty. The two goods lists differ: they treat every code except "10001"
                        // as success.
                        if (result.getCode().equals("10001")) {
                        } else if(result.getCode().equals("10000")){
                            // Searched in the whole activity's view tree, not in mView, so it
                            // returns the first view with this id anywhere in the host layout.
                            XBanner xBanner = getActivity().findViewById(R.id.xbanner);  //在xml文件里加了了xbanner标签
                            final List<String> imgesUrl = new ArrayList<>();
                            // Round-trips data through JSON so Gson can rebuild it as a typed
                            // List<Banner>, whatever type JsonCallBack declares for it.
                            List<Banner> list = gson.fromJson(gson.toJson(result.getData()), new TypeToken<List<Banner>>() {}.getType());
                            for (int i = 0; i < list.size(); i++) {
                                // The path is joined to the host with no separator, so a picture
                                // of "/img/a.jpg" works only because it starts with a slash; the
                                // list keeps the server's order.
                                imgesUrl.add("https://www.mall-host.example" + list.get(i).getPicture());
                            }
                            xBanner.setData(imgesUrl, null);  //第二个参数为标题集合 不需要可传null
                            // loadBanner receives the page position, which indexes imgesUrl
                            // directly because setData was given that same list.
                            xBanner.setmAdapter(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Glide is bound to the fragment, so its loads follow the
                                    // fragment's lifecycle.
                                    Glide.with(HomeFragment.this)
                                            .load(imgesUrl.get(position))
                                            .into((ImageView) view);
                                }
                            });
                        }
                    }
                    // Failures are ignored and the banner stays empty.
                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    //查询商城热销商品列表
    public void initHotGoods() {
        String link = "https://www.mall-host.example/api/mall-home-hot-list.php";
        // The params are empty, so the server gets no filters for this list.
        HttpParams params = new HttpParams();
        OkGo.<String>post(link)
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The answer can come after the fragment has left its activity.
                        if (getActivity() == null) return;
                        Gson gson = new Gson();
                        Goods result = gson.fromJson(response.body(), Goods.class);
                        // Any code other than "10001" counts as success, so getData is handed to
                        // the adapter as it was parsed.
                        if (result.getCode().equals("10001")) {

                        } else {
                            System.out.println("商城热销商品" + String.valueOf(result.getData()));
                            RecyclerView recyclerView = getActivity().findViewById(R.id.mallHotGoods);  // 获取FindViewById R.id的方式
                            // Lays the hot goods out in one horizontal, non-reversed row.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);  // 第二个参数为布局方向
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(new MallHotGoodsAdapter(getActivity(), result.getData()));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    //查询商城猜你喜欢
    public void initNominate() {
        String link = "https://www.mall-host.example/api/mall-nominate-list.php";
        HttpParams params = new HttpParams();
        OkGo.<String>post(link)
                .tag(this)
                .headers("header1", "headerValue1")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The answer can come after the fragment has left its activity.
                        if (getActivity() == null) return;
                        Gson gson = new Gson();
                        Goods result = gson.fromJson(response.body(), Goods.class);
                        // Same rule as the hot list: everything except "10001" is shown.
                        if (result.getCode().equals("10001")) {

                        } else {
                            System.out.println("商城更多推荐" + String.valueOf(result.getData()));
                            RecyclerView recyclerView = getActivity().findViewById(R.id.mallNominateGoods);  // 获取FindViewById R.id的方式
                            // Two columns, so five recommendations fill three rows, and the last
                            // row has one empty cell.
                            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);  // 第二个参数为列数
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(new MallNominateGoodsAdapter(getActivity(), result.getData()));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Other hosts leave mListener null, so onButtonPressed does nothing for them.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity it has left.
        mListener = null;
    }

}

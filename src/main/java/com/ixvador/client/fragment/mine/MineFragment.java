/*
 * Builds the user's profile page: it reads the nickname, user id and icon path from the private
 * "data" SharedPreferences, shows them, and publishes the id to Contants.API.USER_ID for other
 * screens. Two POST requests send the id to the server: one fills the points text, the other sets
 * the four order-status badges. Taps on rows and icons open the order, collection, coupon,
 * address, settings, news and customer-service screens. A pull-to-refresh reruns the status-count
 * request, and onResume re-reads the stored values and repeats both requests. Most callbacks look
 * up child views through mView, so they depend on onCreateView having run first.
 */
package com.ixvador.client.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixvador.client.Contants;
import com.ixvador.client.NewsListActivity;
import com.ixvador.client.R;
import com.ixvador.client.activity.mine.AddressManageActivity;
import com.ixvador.client.activity.mine.CouponActivity;
import com.ixvador.client.activity.mine.GoodsCollectionActivity;
import com.ixvador.client.activity.mine.MyOrderActivity;
import com.ixvador.client.activity.mine.SettingActivity;
import com.ixvador.client.activity.mine.ShopsCollectionActivity;
import com.ixvador.client.activity.mine.UserSettingActivity;
import com.ixvador.client.bean.JsonCallBack;
import com.ixvador.client.bean.MyOrderStatus;
import com.ixvador.client.bean.User;
import com.ixvador.client.dialog.MineKeFuPopup;
import com.ixvador.client.util.DynamicTimeFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment may implement the
 * {@link MineFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MineFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the fragment arguments in onCreate, so they stay null when no arguments were set
     * or a key is absent.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach only when the host context implements OnFragmentInteractionListener, and
     * cleared in onDetach. While it is null, onButtonPressed does nothing.
     */
    private OnFragmentInteractionListener mListener;
    private RefreshLayout mRefreshLayout;
    /**
     * Assigned in onCreateView. onResume loads the avatar into it, which relies on the lifecycle
     * calling onCreateView before onResume.
     */
    public YLCircleImageView minUserIcon;
    private ClassicsHeader mClassicsHeader;
    /**
     * Root of the inflated layout. It is kept so that network callbacks, the refresh listener and
     * onResume can find child views after onCreateView returns.
     */
    private View mView;
    /**
     * Holds the stored user id, or 0 when none is saved. initUserInfo sends it, and onCreateView
     * and onResume refresh it.
     */
    private Integer UserId ;
    /**
     * Static handle to the most recently created instance, assigned in onCreate. Creating a new
     * fragment replaces whatever an earlier one stored here.
     */
    public static MineFragment mineFragment;

    private TextView mineShopsCollection;
    private TextView mineGoodsCollection;
    private LinearLayout mineSetting;
    private ImageView mineSettings;

    private TextView mineNickName;
    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MineFragment.
     */
    public static MineFragment newInstance(String param1, String param2) {
        // Each argument is stored in a Bundle under its own key. onCreate reads them back, and
        // they survive the fragment being recreated because they live in the arguments.
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Runs on every creation, so the static handle always points at the latest instance rather
        // than the first.
        mineFragment=this;
    }

    /**
     * Inflates the page, fills the nickname from preferences, and wires the click handlers. It
     * then starts the user-info and order-count requests and sets up the refresh header. It
     * returns the inflated root, which is also kept in mView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_mine, container, false);
        getActivity().getIntent().getExtras();
        TextView mineNickName = mView.findViewById(R.id.mineNickName);
        // The same "data" preferences file is read again in initOrderStatusCount and onResume, so
        // all three see the same stored login values.
        SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        String nickName = sp.getString("nickName","");
        // With no stored id this is 0, and that 0 is sent to the server and copied into
        // Contants.API.USER_ID for other screens. onResume reads the id again, with the points.
        UserId = sp.getInt("userId",0);
        sp.getString("userIntegral","");

        mineNickName.setText(nickName+"");
        // Published before initUserInfo runs below, so other screens opened afterwards see the
        // same id this fragment sends.
        Contants.API.USER_ID = UserId;

        TextView mine_news= mView.findViewById(R.id.mine_news);
        mine_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewsListActivity.class);
                startActivity(intent);
            }
        });

        TextView appChat= mView.findViewById(R.id.AppChat);
        appChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the customer-service popup. Dragging is disabled, so it can only be closed
                // by the popup's own controls or the framework's default dismissal.
                new XPopup.Builder(getActivity()).enableDrag(false).asCustom(new MineKeFuPopup(getActivity())).show();
            }
        });

         // The settings row and the settings icon are two separate views that both open
         // SettingActivity.
         mineSetting = mView.findViewById(R.id.mineSetting);
         mineSetting.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(getActivity(), SettingActivity.class);
                 startActivity(intent);
             }
         });
         mineSettings = mView.findViewById(R.id.mineSettings);
         mineSettings.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(getActivity(), SettingActivity.class);
                 startActivity(intent);
             }
         });

         // The avatar and the nickname both open UserSettingActivity.
         minUserIcon = mView.findViewById(R.id.min_userIcon);
         minUserIcon.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(getActivity(), UserSettingActivity.class);
                 startActivity(intent);
             }
         });
        // This assigns the local declared near the top of this method, which hides the field.
        mineNickName = mView.findViewById(R.id.mineNickName);
        mineNickName.getText().toString();
        mineNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserSettingActivity.class);
                startActivity(intent);
            }
        });

        mineShopsCollection = mView.findViewById(R.id.mineShopsCollection);
        mineShopsCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShopsCollectionActivity.class);
                startActivity(intent);
            }
        });


        mineGoodsCollection = mView.findViewById(R.id.mineGoodsCollection);
        mineGoodsCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsCollectionActivity.class);
                startActivity(intent);
            }
        });

        // This order matters: initUserInfo sends the UserId read above, and initRefresh needs
        // refreshLayout from the already inflated mView.
        initUserInfo();
        intentClick();
        initOrderStatusCount();
        initRefresh();
        return mView;
    }

    /**
     * Posts userId and parses the body as a JsonCallBack. On code "10000", the first element of
     * data is turned back into JSON and parsed as a User, and its integral is shown in
     * mineIntegral. Any other code leaves the text unchanged. The request is tagged with this
     * fragment.
     */
    public void initUserInfo(){
        HttpParams params = new HttpParams();
        params.put("userId",UserId);
        String url = "https://www.shop-api.example/api/userInfo.php";
        OkGo.<String>post(url).tag(this).params(params).execute(new StringCallback() {
            public void onSuccess(Response<String> response) {
                Gson resolve = new Gson();
                JsonCallBack result = resolve.fromJson(response.body(), JsonCallBack.class);
                // This branch expects data to hold at least one element, because it reads index 0.
                if(result.getCode().equals("10000")){
                    String JsonStr = resolve.toJson(result.getData().get(0));
                    User identity = resolve.fromJson(JsonStr,User.class);
                    final TextView textViewIntegral= mView.findViewById(R.id.mineIntegral);
                    // Concatenating with "" turns the integral into text whatever its type, for
                    // example 120 becomes "120".
                    textViewIntegral.setText(identity.getIntegral() + "");
                }
            }
            public void onError(Response<String> response) {
                // Any request failure only shows a short toast; the points text keeps its previous
                // value.
                Toast.makeText(getContext(),"请求错误！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets up pull-down refresh on refreshLayout with load-more turned off, so only the pull-down
     * gesture triggers a refresh. The header is cast to ClassicsHeader, so the layout must use
     * that header type.
     */
    public void initRefresh(){
        mRefreshLayout = mView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableLoadMore(false);
        Random random = new Random();
        // The bound is 1000*60*60*24*7 = 604,800,000 ms, which fits in an int. nextInt returns 0
        // up to 604,799,999, so the subtracted offset is under one full week.
        int time= random.nextInt(1000*60*60*24*7);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - time));//一周内随机
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // After a 2000 ms delay it starts the status-count request and then ends the
                // refresh animation. The request is asynchronous, so the badges update whenever
                // its response arrives.
                refreshlayout.getLayout().postDelayed(() -> {
                    initOrderStatusCount();
                    System.out.print("触发自动刷新");
                    refreshlayout.finishRefresh();
                }, 2000);
            }
        });
    }

    /**
     * Passes the uri to the host listener, if one was attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The five order entries share one Intent to MyOrderActivity. Each click puts its own
     * "targetTag" value just before starting it, which replaces the previous value under that key.
     * For example, tapping all and then daifahuo sends "daifahuo" the second time. The coupon and
     * address entries build their own Intents.
     */
    public void intentClick(){
        // Built with getActivity() when intentClick runs from onCreateView, while the fragment is
        // attached to its activity.
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        LinearLayout mine_myorder = mView.findViewById(R.id.mine_myorder);
        mine_myorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("targetTag","all");
                startActivity(intent);
            }
        });
        LinearLayout mine_orderAll = mView.findViewById(R.id.mine_order_all);
        mine_orderAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("targetTag","all");
                startActivity(intent);
            }
        });

        LinearLayout mine_order_daifukuan = mView.findViewById(R.id.mine_order_daifukuan);
        mine_order_daifukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("targetTag","daifukuan");
                startActivity(intent);
            }
        });

        LinearLayout mine_order_daifahuo = mView.findViewById(R.id.mine_order_daifahuo);
        mine_order_daifahuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("targetTag","daifahuo");
                startActivity(intent);
            }
        });
        LinearLayout mine_order_peisongzhong = mView.findViewById(R.id.mine_order_peisongzhong);
        mine_order_peisongzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("targetTag","peisongzhong");
                startActivity(intent);
            }
        });
        LinearLayout mine_order_daipingjia = mView.findViewById(R.id.mine_order_daipingjia);
        mine_order_daipingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("targetTag","yisongda");
                startActivity(intent);
            }
        });
        // The coupon screen gets no extras.
        LinearLayout mine_coupon = mView.findViewById(R.id.mine_coupon);
        mine_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CouponActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout mine_dizhiguanli = mView.findViewById(R.id.mine_dizhiguanli);
        mine_dizhiguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddressManageActivity.class);
                intent.putExtra("targetTag","dizhiguanli");
                startActivity(intent);
            }
        });
    }
    /**
     * Reads userId straight from preferences instead of the UserId field, so a call from the
     * refresh listener sends whatever id is stored at that moment. The response is parsed as
     * MyOrderStatus, and each entry's status picks a badge.
     */
    public void initOrderStatusCount(){

        //获取数据
        SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        Integer userId = sharedPreferences.getInt("userId",0);
        //开始连接请求
        HttpParams params = new HttpParams();
        params.put("userId",userId);
        String url = "https://www.shop-api.example/api/myorder-status-count.php";
        OkGo.<String>post(url).tag(this).params(params).execute(new StringCallback() {
            public void onSuccess(Response<String> response) {
                Gson resolve = new Gson();
                MyOrderStatus MyOrderStatusList = resolve.fromJson(response.body(), MyOrderStatus.class);
                System.out.println("【收货地址resData.get(0)resData.get(0)resData.get()】："+MyOrderStatusList.getCode());
                // When the code is "10001" it returns at once, leaving every badge as it was. Any
                // other code goes on to read data.
                if(MyOrderStatusList.getCode().equals("10001")){
                    return;
                }
                ArrayList<MyOrderStatus.resData> status = MyOrderStatusList.getData();
                final TextView daifukuanCount = mView.findViewById(R.id.mine_order_daifukuan_count);
                final TextView daifahuoCount = mView.findViewById(R.id.mine_order_daifahuo_count);
                final TextView yisongdaCount = mView.findViewById(R.id.mine_order_yisongda_count);
                final TextView daipingjiaCount = mView.findViewById(R.id.mine_order_daipingjia_count);
                // Hiding all four badges first means a status that is absent from this response
                // does not keep a count from an earlier one.
                for (TextView badge : new TextView[]{daifukuanCount, daifahuoCount, yisongdaCount, daipingjiaCount}) badge.setVisibility(View.GONE);
                for(int i=0;i<status.size();i++){
                    System.out.println("【收货地址resData.get(0)resData.get(0)resData.get()】："+status.get(i).getStatus()+" "+ status.get(i).getStatusCount());
                    // Status 0 to 3 map to the four badges in order. Any other status matches no
                    // case and is ignored. Each count is compared as text against "0", so a count
                    // of 5 shows "5" and a count of 0 stays hidden.
                    switch (status.get(i).getStatus()){
                        case 0:
                            // Every badge was hidden above, so a count of "0" leaves it hidden.
                            if(!status.get(i).getStatusCount().toString().equals("0")){
                                daifukuanCount.setVisibility(View.VISIBLE);
                                daifukuanCount.setText(status.get(i).getStatusCount().toString());
                            }
                            break;
                        case 1:
                            if(!status.get(i).getStatusCount().toString().equals("0")){
                                daifahuoCount.setVisibility(View.VISIBLE);
                                daifahuoCount.setText(status.get(i).getStatusCount().toString());
                            }
                            break;
                        case 2:
                            if(!status.get(i).getStatusCount().toString().equals("0")){
                                yisongdaCount.setVisibility(View.VISIBLE);
                                yisongdaCount.setText(status.get(i).getStatusCount().toString());
                            }
                            break;
                        case 3:
                            if(!status.get(i).getStatusCount().toString().equals("0")){
                                daipingjiaCount.setVisibility(View.VISIBLE);
                                daipingjiaCount.setText(status.get(i).getStatusCount().toString());
                            }
                            break;
                    }
                }
            }
            public void onError(Response<String> response) {
            }
        });
    }


    /**
     * Returns false for a null or empty package name. Otherwise it asks PackageManager for the
     * application info: true if found, false if the lookup throws NameNotFoundException. The
     * GET_UNINSTALLED_PACKAGES flag also matches packages that were uninstalled but still have
     * data kept.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            PackageManager packageManager = context.getPackageManager();
            getActivity().getPackageManager();
            packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The listener is picked up only when the context itself implements
     * OnFragmentInteractionListener. Otherwise mListener stays null and interactions go nowhere.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface may be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Re-reads nickname, id and icon path each time the fragment becomes visible, so values saved
     * while another screen was in front show up on return. The id is republished to
     * Contants.API.USER_ID before the requests below send it.
     */
    @Override
    public void onResume() {
        super.onResume();
        //获取数据
        SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        String nickName = sharedPreferences.getString("nickName","");
        UserId = sharedPreferences.getInt("userId",0);
        Contants.API.USER_ID = UserId;
        String userIcon = sharedPreferences.getString("userIcon","");

        ((TextView) mView.findViewById(R.id.mineNickName)).setText(nickName+"");
        String baseUrl = "https://www.shop-api.example";
        // The avatar URL is the base address followed by the stored path. Glide.with(this) ties
        // the load to this fragment's lifecycle, so it stops when the fragment is destroyed.
        Glide.with(this).load(baseUrl+userIcon).into(minUserIcon);
        initUserInfo();
        // onCreateView also requests the user info and the counts, so the first time the fragment
        // appears two of each go out.
        initOrderStatusCount();
    }
}

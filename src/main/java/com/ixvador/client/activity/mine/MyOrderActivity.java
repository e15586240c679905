/*
 * Shows orders in five tabbed pages, bound to a ViewPager the same way as the coupon screen, with
 * fragments and titles kept in matching order. The starting tab is picked from the "targetTag"
 * intent extra in initData. onResume then checks the "webchatPayCallBackStatus" value in the
 * private "data" preferences and may switch tabs again. The back arrow does not finish this
 * activity. It brings MainActivity to the front with fragmentTargetTag "mine", and this screen
 * stays in the back stack.
 */
package com.ixvador.client.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ixvador.client.R;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.fragment.mine.MyorderAllFragment;
import com.ixvador.client.fragment.mine.MyorderDaifahuoFragment;
import com.ixvador.client.fragment.mine.MyorderDaifukuanFragment;
import com.ixvador.client.fragment.mine.MyorderPeisongzhongFragment;
import com.ixvador.client.fragment.mine.MyorderYisongdaFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends AppCompatActivity {

    /**
     * Indexed by page position in getPageTitle, so it must keep five entries to match
     * fragmentList.
     */
    private String[] arrTitle = new String[]{"全部", "待付款", "待发货", "配送中", "待评价"};
    private List<Fragment> fragmentList;
    private TabLayout tlActivitytwoTitle;
    /**
     * Assigned in goBack, which onCreate calls after initData.
     */
    private ImageView goBack;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        // 沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true) // 状态栏字体是深色，不写默认为亮色
                .init();
        initData();
        goBack();
    }

    @SuppressLint("WrongConstant")
    private void initData() {
        tlActivitytwoTitle =  findViewById(R.id.tl_activitytwo_title);
        ViewPager mainContent = findViewById( R.id.vp_activitytwo_content);
        // The order added here is the tab order: 0 all, then 1 to 4 for the four fragments below,
        // in this sequence.
        fragmentList = new ArrayList<>();
        fragmentList.add(new MyorderAllFragment());
        fragmentList.add(new MyorderDaifukuanFragment());
        fragmentList.add(new MyorderDaifahuoFragment());
        fragmentList.add(new MyorderPeisongzhongFragment());
        fragmentList.add(new MyorderYisongdaFragment());
        mainContent.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // Tabs exist only after this call, so every getTabAt selection below must follow it.
        tlActivitytwoTitle.setupWithViewPager(mainContent);
        Intent intent = getIntent();
        // The caller must supply this extra, because a switch on a null string throws; for example
        // "daifahuo" selects getTabAt(2), the third tab.
        String targetTag = intent.getStringExtra("targetTag");
        switch (targetTag) {
            case "all":
                tlActivitytwoTitle.getTabAt(0).select();
                break;
            case "daifukuan":
                tlActivitytwoTitle.getTabAt(1).select();
                break;
            case "daifahuo":
                tlActivitytwoTitle.getTabAt(2).select();
                break;
            case "peisongzhong":
                tlActivitytwoTitle.getTabAt(3).select();
                break;
            // "yisongda" and "daipingjia" both land on index 4, the last tab.
            case "yisongda":
                tlActivitytwoTitle.getTabAt(4).select();
                break;
            case "daipingjia":
                // "待评价" is the last of the five tabs
                tlActivitytwoTitle.getTabAt(4).select();
                break;
            // Any unknown tag falls back to the first tab.
            default:
                tlActivitytwoTitle.getTabAt(0).select();
        }

    }

    /**
     * Uses REORDER_TO_FRONT so an existing MainActivity in the task is moved to the top instead of
     * a new one being stacked. The "mine" extra goes with it, and this activity is left open
     * underneath.
     */
    private void goBack() {
        goBack = findViewById(R.id.goBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( MyOrderActivity.this, MainActivity.class);
                intent.putExtra("fragmentTargetTag", "mine");
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
    }
    /**
     * Same lookup as the coupon adapter: getCount is five, and getItem and getPageTitle share one
     * position index.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle (int position) {
            return arrTitle[position];
        }
    }
    /**
     * Runs after onCreate, so a stored payment status overrides the tab chosen from "targetTag".
     */
    @Override
    public void onResume() {
        String webchatPayCallBackStatus;
        super.onResume();
        SharedPreferences sp = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        // The empty default matches no case, leaving the current tab as it is.
        webchatPayCallBackStatus = sp.getString("webchatPayCallBackStatus", "");
        switch (webchatPayCallBackStatus){
            // "scusess" moves to tab 2, while "cancel" and "failed" both move to tab 1.
            case "scusess":
                tlActivitytwoTitle.getTabAt(2).select();
                break;
            case "cancel":
                tlActivitytwoTitle.getTabAt(1).select();
                break;
            case "failed":
                tlActivitytwoTitle.getTabAt(1).select();
                break;
            // The key is not reset here, so the same tab jump repeats on every resume while the
            // stored value stays unchanged.
            default:
                ;
        }
    }
}

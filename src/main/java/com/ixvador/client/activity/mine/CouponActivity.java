/*
 * Shows coupons in three swipeable pages (received, used, expired) under a matching tab strip.
 * initData builds the fragment list, hands it to a FragmentPagerAdapter on the ViewPager, then
 * binds the TabLayout to the pager so each tab takes its title from arrTitle. The first tab is
 * selected explicitly, and the back arrow finishes the activity.
 */
package com.ixvador.client.activity.mine;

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
import com.ixvador.client.fragment.mine.CouponExpiredFragment;
import com.ixvador.client.fragment.mine.CouponReceivedFragment;
import com.ixvador.client.fragment.mine.CouponUsedFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends AppCompatActivity {

    // 顶部tablayout的标签标题
    private String[] arrTitle = new String[]{"已领取", "已使用", "已过期"};
    /**
     * Filled in initData before the adapter is created; its order must match arrTitle because both
     * are read with the same page position.
     */
    private List<Fragment> fragmentList;
    private TabLayout couponTabLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        initData();

        goBack();

    }
    private void initData() {
        couponTabLayout =  findViewById(R.id.couponTabLayout);
        ViewPager couponContent = findViewById(R.id.coupon_tabLayout_content);
        fragmentList = new ArrayList<>();
        fragmentList.add(new CouponReceivedFragment());
        fragmentList.add(new CouponUsedFragment());
        fragmentList.add(new CouponExpiredFragment());
        // The adapter must be set before setupWithViewPager, which builds one tab per page the
        // adapter reports.
        couponContent.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // With three fragments this creates tabs 0 to 2, each titled by getPageTitle.
        couponTabLayout.setupWithViewPager(couponContent);
        // Opens on the first tab, the received coupons page.
        couponTabLayout.getTabAt(0).select();
    }


    /**
     * Reads the activity's fragmentList and arrTitle; a position beyond either one would throw, so
     * the two must stay the same length, three here.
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

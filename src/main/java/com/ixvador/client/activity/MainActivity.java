/*
 * Hosts the three main tabs in one container and switches among them. onCreate reuses fragments
 * the FragmentManager already holds under the tags "home", "shoppingcart" and "mine", or else adds
 * all three, then wires the tab labels. Every switch goes through showTab, which hides all three
 * fragments, shows the chosen one and recolours the labels. The static mainActivity field lets
 * other screens, such as SettingActivity on logout, finish this instance.
 */
package com.ixvador.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvador.client.R;
import com.ixvador.client.fragment.ShoppingCartFragment;
import com.ixvador.client.fragment.home.HomeFragment;
import com.ixvador.client.fragment.mine.MineFragment;

/**
 * Main screen after log-in: tabs Home, Cart and Mine. All three fragments are added at once and
 * stay attached; a tab switch only hides and shows them. The String extra "fragmentTargetTag"
 * ("shoppingcart" / "mine") picks the tab, also when the running instance is brought to front.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set to the most recently created instance in onCreate and not reset anywhere in this class;
     * SettingActivity reads it to finish this screen on logout.
     */
    public static MainActivity mainActivity;

    private HomeFragment homeFragment;
    private ShoppingCartFragment shoppingCartFragment;
    private MineFragment mineFragment;
    private TextView mainTabHome, mainTabShoppingcart, mainTabMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        mainActivity = this;

        // 三个页签一次全部创建，之后只切换显示
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager restores the fragments under their tags; looking
        // them up first avoids adding a second set on top of the restored ones.
        homeFragment = (HomeFragment) fm.findFragmentByTag("home");
        shoppingCartFragment = (ShoppingCartFragment) fm.findFragmentByTag("shoppingcart");
        mineFragment = (MineFragment) fm.findFragmentByTag("mine");
        // Only homeFragment is tested, because the three are added in one transaction and so exist
        // together.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            shoppingCartFragment = new ShoppingCartFragment();
            mineFragment = new MineFragment();
            fm.beginTransaction()
                    .add(R.id.mainFragmentContainer, homeFragment, "home")
                    .add(R.id.mainFragmentContainer, shoppingCartFragment, "shoppingcart")
                    .add(R.id.mainFragmentContainer, mineFragment, "mine")
                    .commit();
        }

        mainTabHome = findViewById(R.id.mainTabHome);
        mainTabShoppingcart = findViewById(R.id.mainTabShoppingcart);
        mainTabMine = findViewById(R.id.mainTabMine);
        mainTabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab("home");
            }
        });
        mainTabShoppingcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab("shoppingcart");
            }
        });
        mainTabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab("mine");
            }
        });

        // Without the extra, getStringExtra returns null and showTab falls back to Home.
        showTab(getIntent().getStringExtra("fragmentTargetTag"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step, so later reads see the new extra rather than the
        // one that first started the activity.
        setIntent(intent);
        showTab(intent.getStringExtra("fragmentTargetTag"));
    }

    // 切换页签：null 或其他值显示首页
    private void showTab(String tag) {
        // Home is the default; a tag of null or any unknown value such as "orders" leaves Home
        // selected.
        Fragment target = homeFragment;
        TextView targetTab = mainTabHome;
        if ("shoppingcart".equals(tag)) {
            target = shoppingCartFragment;
            targetTab = mainTabShoppingcart;
        } else if ("mine".equals(tag)) {
            target = mineFragment;
            targetTab = mainTabMine;
        }
        // Hiding all three and then showing the target in one transaction leaves exactly one tab
        // visible, whatever was shown before; no fragment is removed, so each keeps its state.
        getSupportFragmentManager().beginTransaction()
                .hide(homeFragment)
                .hide(shoppingCartFragment)
                .hide(mineFragment)
                .show(target)
                .commit();

        // All labels are reset to grey first, so only the chosen tab ends up green.
        mainTabHome.setTextColor(ContextCompat.getColor(this, R.color.grey_666));
        mainTabShoppingcart.setTextColor(ContextCompat.getColor(this, R.color.grey_666));
        mainTabMine.setTextColor(ContextCompat.getColor(this, R.color.grey_666));
        targetTab.setTextColor(ContextCompat.getColor(this, R.color.normal_green));
    }
}

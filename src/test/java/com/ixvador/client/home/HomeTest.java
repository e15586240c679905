/*
 * Opens the main screen as user 1 against a local backend that is reset before each test, with the
 * user written straight into the "data" shared preferences. The first test waits for the banner,
 * the hot goods row and the recommended grid to fill. It then taps rows, tiles and links and
 * checks each started intent's screen and extras through assertOpens. The second test destroys a
 * main screen before its answers arrive and only requires that settling raises nothing. The third
 * follows the "more" link to the hot goods list and opens a goods from it.
 */
package com.ixvador.client.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvador.client.GoodsSearchBoxJumpActivity;
import com.ixvador.client.IxvadorActivity;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.HotGoodsDetailActivity;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.ShopIndexxActivity;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab (banner, hot goods row, "guess you like" grid, tiles) and its "more hot goods" screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Built fresh in setUp for each test; click reads the started intents from this activity's
     * shadow.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        // Logs user 1 in by writing the stored fields directly, without passing through the log-in
        // screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putInt("userId", 1).putString("userName", "13800000000").putString("nickName", "小明").apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the view and returns the intent it started. */
    private Intent click(View view) {
        view.performClick();
        // getNextStartedActivity removes the intent it returns, so each click reads only the
        // intent its own tap started.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Checks the started screen class, the shopId extra and one more String extra named by
     * otherKey, such as goodId or shopCateId.
     */
    private static void assertOpens(Intent intent, Class<?> screen, String shopId, String otherKey, String other) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(shopId, intent.getStringExtra("shopId"));
        assertEquals(other, intent.getStringExtra(otherKey));
    }

    @Test
    public void homeShowsBannerHotAndNominateGoodsAndOpensTheirScreens() {
        RecyclerView hot = main.findViewById(R.id.mallHotGoods);
        RecyclerView nominate = main.findViewById(R.id.mallNominateGoods);
        // The banner's pages live in the ViewPager that is XBanner's first child.
        ViewPager banner = (ViewPager) ((XBanner) main.findViewById(R.id.xbanner)).getChildAt(0);
        // All three lists load asynchronously, so the test waits until each has content before
        // counting.
        Ui.waitFor(() -> hot.getChildCount() > 0 && nominate.getChildCount() > 0 && banner.getAdapter().getCount() > 0);

        assertEquals(3, banner.getAdapter().getCount());
        // The adapter holds 8 hot goods even if fewer rows are laid out; only child 0 is read.
        assertEquals(8, hot.getAdapter().getItemCount());
        assertEquals("纯牛奶", ((TextView) hot.getChildAt(0).findViewById(R.id.mallHotGoodsTitle)).getText().toString());
        assertEquals("¥18.65", ((TextView) hot.getChildAt(0).findViewById(R.id.mallHotGoodsPrice)).getText().toString());
        // The grid holds 12 recommended goods; 土豆 is the one at index 1.
        assertEquals(12, nominate.getAdapter().getItemCount());
        assertEquals("土豆", ((TextView) nominate.getChildAt(1).findViewById(R.id.mallHotGoodsTitle)).getText().toString());

        assertOpens(click(hot.getChildAt(0).findViewById(R.id.mallHotGoodsLayout)), GoodsDetailActivity.class, "1", "goodId", "105");
        assertOpens(click(nominate.getChildAt(1).findViewById(R.id.mallHotGoodsLayout)), GoodsDetailActivity.class, "1", "goodId", "103");
        // Tiles map to fixed shop and category pairs: this one opens shop 1 with category 0, and
        // the next two open shop 2 with category 4 and shop 6 with category 8 in the same screen.
        assertOpens(click(main.findViewById(R.id.home_nav_shengxian)), IxvadorActivity.class, "1", "shopCateId", "0");
        assertOpens(click(main.findViewById(R.id.home_nav_shuiguo)), IxvadorActivity.class, "2", "shopCateId", "4");
        assertOpens(click(main.findViewById(R.id.home_nav_chaoshi)), IxvadorActivity.class, "6", "shopCateId", "8");
        // The last two tiles open the shop index screen instead, with shop 1 and category 4, then
        // shop 5 and category 0.
        assertOpens(click(main.findViewById(R.id.home_nav_yingliao)), ShopIndexxActivity.class, "1", "shopCateId", "4");
        assertOpens(click(main.findViewById(R.id.home_nav_all)), ShopIndexxActivity.class, "5", "shopCateId", "0");
        assertEquals(HotGoodsDetailActivity.class.getName(), click(main.findViewById(R.id.hotGoodsMore)).getComponent().getClassName());
        assertEquals(GoodsSearchBoxJumpActivity.class.getName(), click(main.findViewById(R.id.goods_searchBox)).getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheAnswersArriveIsNoCrash() {
        // The activity is created and started but never resumed before it is destroyed, so any
        // answers to its loads arrive after destroy; settle lets them arrive, and the test passes
        // if nothing throws.
        Robolectric.buildActivity(MainActivity.class).create().start().destroy();
        Ui.settle();
    }

    @Test
    public void moreListsTheHotGoodsAndARowOpensItsGoods() {
        Intent more = click(main.findViewById(R.id.hotGoodsMore));
        // The hot goods screen is built from the intent the "more" link started, so it receives
        // the same extras.
        HotGoodsDetailActivity screen = Robolectric.buildActivity(HotGoodsDetailActivity.class, more).setup().get();
        RecyclerView list = screen.findViewById(R.id.hotGoodsList);
        Ui.waitFor(() -> list.getChildCount() > 0);

        assertEquals(8, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("抽纸", ((TextView) row.findViewById(R.id.shopIndexAllGoodsTitle)).getText().toString());
        // The sales column shows the bare count, 143, with no prefix.
        assertEquals("143", ((TextView) row.findViewById(R.id.shopIndexAllGoodsSales)).getText().toString());
        row.findViewById(R.id.shopIndexAllGoodsLayout).performClick();
        Intent goods = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("301", goods.getStringExtra("goodId"));
        // The second row, 抽纸, opens goods 301 in shop 3.
        assertEquals("3", goods.getStringExtra("shopId"));
    }
}

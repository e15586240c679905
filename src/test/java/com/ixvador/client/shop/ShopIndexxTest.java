/*
 * Tests of ShopIndexxActivity as opened from the home tab's tiles, run as the demo user with the
 * backend reset before each test. Each screen is built from the intent its opener started, then
 * settled so the server's replies arrive. The goods list is the RecyclerView with id
 * shopIndexViewpager. title reads a laid-out row, and tap clicks a sort tab and returns the new
 * first title.
 */
package com.ixvador.client.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.ShopIndexCategoryActivity;
import com.ixvador.client.activity.ShopIndexInfoActivity;
import com.ixvador.client.activity.ShopIndexxActivity;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.adapter.ShopIndexAllGoodsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.ixvador.client.shop.ShopUi.find;
import static com.ixvador.client.Ui.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "ShopIndexx" shop opened from the home tab: goods sorted and laid out, its categories and its info. */
@RunWith(RobolectricTestRunner.class)
public class ShopIndexxTest {

    private MainActivity main;

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        Ui.logIn(1, "演示用户");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling lets the home tab's data arrive, so its tiles have something to open.
        settle();
    }

    /** Builds the activity that `from` started last, checking its class, once its answers arrived. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Settling here is what lets the callers read server-filled views right away.
        settle();
        return activity;
    }

    private ShopIndexxActivity openShop(int tile) {
        main.findViewById(tile).performClick();
        return next(main, ShopIndexxActivity.class);
    }

    private static RecyclerView goods(Activity shop) {
        return shop.findViewById(R.id.shopIndexViewpager);
    }

    private static String title(Activity shop, int position) {
        // findViewByPosition returns null for a row that is not laid out, so position must be on
        // screen.
        return ((TextView) goods(shop).getLayoutManager().findViewByPosition(position)
                .findViewById(R.id.shopIndexAllGoodsTitle)).getText().toString();
    }

    private static String tap(Activity shop, int tab) {
        shop.findViewById(tab).performClick();
        settle();
        return title(shop, 0);
    }

    @Test
    public void shopListsItsGoodsSortedAndSwitchesLayoutAndOpensAGoods() {
        ShopIndexxActivity shop = openShop(R.id.home_nav_all);
        assertEquals("营养健康馆", ((TextView) shop.findViewById(R.id.shopIndexShopName)).getText());
        assertEquals(8, goods(shop).getAdapter().getItemCount());
        assertEquals("维生素C片", title(shop, 0));
        assertTrue(goods(shop).getLayoutManager() instanceof GridLayoutManager);

        assertEquals("槐花蜜", tap(shop, R.id.shopIndex_tab_sales));
        // Tapping the price tab twice gives different first goods, so the second tap reverses the
        // price order.
        assertEquals("乳清蛋白粉", tap(shop, R.id.shopIndex_tab_price));
        assertEquals("枣花蜜", tap(shop, R.id.shopIndex_tab_price));
        // The id tab brings back the default first goods.
        assertEquals("维生素C片", tap(shop, R.id.shopIndex_tab_id));

        // The switch icon toggles between the grid and a linear layout; two taps return to the
        // grid.
        shop.findViewById(R.id.layout_switch_icon).performClick();
        settle();
        assertFalse(goods(shop).getLayoutManager() instanceof GridLayoutManager);
        assertEquals("维生素C片", title(shop, 0));
        shop.findViewById(R.id.layout_switch_icon).performClick();
        settle();
        assertTrue(goods(shop).getLayoutManager() instanceof GridLayoutManager);
        // the same adapter switched to the list with setType: its rows come in the list layout
        ((ShopIndexAllGoodsAdapter) goods(shop).getAdapter()).setType(1);
        goods(shop).setLayoutManager(new LinearLayoutManager(shop));
        goods(shop).getAdapter().notifyDataSetChanged();
        settle();
        assertTrue(goods(shop).getLayoutManager().findViewByPosition(0) instanceof LinearLayout);

        goods(shop).getLayoutManager().findViewByPosition(1).findViewById(R.id.shopIndexAllGoodsLayout).performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The click passes the shop's id and the goods' id as string extras.
        assertEquals("5", detail.getStringExtra("shopId"));
        assertEquals("502", detail.getStringExtra("goodId"));
    }

    @Test
    public void categoryScreenOpensTheShopFilteredByTheTappedCategory() {
        // The home_nav_yingliao tile opens a shop showing 4 goods.
        ShopIndexxActivity shop = openShop(R.id.home_nav_yingliao);
        assertEquals(4, goods(shop).getAdapter().getItemCount());
        assertEquals("纯牛奶", title(shop, 0));

        shop.findViewById(R.id.shopIndexcategory).performClick();
        ShopIndexCategoryActivity categories = next(shop, ShopIndexCategoryActivity.class);
        // The category screen's texts run top-level name, then its children, for each category.
        assertEquals("新鲜蔬菜\n叶菜类\n根茎类\n营养饮品\n牛奶\n果汁\n",
                Ui.texts(categories.findViewById(R.id.shopIndexCateLev1)));

        // find searches depth-first through visible views and returns the first exact match.
        find(categories.getWindow().getDecorView(), "新鲜蔬菜").performClick();
        // A top-level category passes its id as "shopCateId".
        assertEquals("1", shadowOf(categories).getNextStartedActivity().getStringExtra("shopCateId"));
        find(categories.getWindow().getDecorView(), "果汁").performClick();
        ShopIndexxActivity juice = next(categories, ShopIndexxActivity.class);
        assertEquals("吞鼠生鲜超市", ((TextView) juice.findViewById(R.id.shopIndexShopName)).getText());
        // The child category opens a shop filtered to 2 goods.
        assertEquals(2, goods(juice).getAdapter().getItemCount());
        assertEquals("橙汁", title(juice, 0));
        assertEquals("苹果汁", title(juice, 1));
    }

    @Test
    public void infoScreenShowsTheShop() {
        ShopIndexxActivity shop = openShop(R.id.home_nav_all);
        shop.findViewById(R.id.shopIndexInfo).performClick();
        ShopIndexInfoActivity info = next(shop, ShopIndexInfoActivity.class);
        // Name, description, phone and address are joined with "|" so one assertion checks all
        // four.
        assertEquals("营养健康馆|营养补充与健康冲调。|0571-88880005|杭州市滨江区江南大道 5 号",
                ((TextView) info.findViewById(R.id.shopIndexShopName)).getText() + "|"
                        + ((TextView) info.findViewById(R.id.shopIndexShopInfo)).getText() + "|"
                        + ((TextView) info.findViewById(R.id.shopIndexShopPhone)).getText() + "|"
                        + ((TextView) info.findViewById(R.id.shopIndexShopAddress)).getText());
    }
}

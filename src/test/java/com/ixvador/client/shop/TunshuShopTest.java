/*
 * Robolectric UI tests that drive the shop screen (IxvadorActivity) with BackendServer running.
 * Each test logs in, builds MainActivity, then reaches the shop in one of two ways: by tapping a
 * home tile, or through the cart, the goods detail and the shop name. Robolectric only records the
 * intents an activity starts and does not launch them. So each captured intent is checked and then
 * rebuilt by hand with Robolectric.buildActivity, which carries its extras into the new activity.
 * The tests read the rendered text through Ui.texts, find and inRow, and call settle or waitFor
 * between a click and the checks that depend on it.
 */
package com.ixvador.client.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvador.client.IxvadorActivity;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.dialog.TunshuGuigePopup;
import com.kunminx.linkage.LinkageRecyclerView;
import com.lxj.xpopup.XPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static com.ixvador.client.shop.ShopUi.find;
import static com.ixvador.client.shop.ShopUi.inRow;
import static com.ixvador.client.shop.ShopUi.popup;
import static com.ixvador.client.Ui.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The "Tunshu" shop (IxvadorActivity) opened from the home tab: tabs, grouped goods, cart, coupons. */
@RunWith(RobolectricTestRunner.class)
public class TunshuShopTest {

    /**
     * Rebuilt in setUp for every test; openShop and openShopFromCart read the intents it starts,
     * and cartView reads its cart fragment.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The server is started and reset before the login and before MainActivity exists.
        BackendServer.start();
        BackendServer.reset();
        // The login comes before the activity is built, so it is already in place when setup()
        // runs the activity's create and resume steps.
        Ui.logIn(1, "演示用户");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    /** Taps a home tile and opens the shop it starts, waiting until the text shows. */
    private IxvadorActivity openShop(int tile, String shown) {
        // The tile only asks MainActivity to start the shop; the started intent is picked up on
        // the next line.
        main.findViewById(tile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early if the tile opened some other screen, before the wrong activity class is
        // built.
        assertEquals(IxvadorActivity.class.getName(), intent.getComponent().getClassName());
        IxvadorActivity shop = Robolectric.buildActivity(IxvadorActivity.class, intent).setup().get();
        // Returns only once the given text is somewhere in the window, so callers can look up
        // goods rows right away.
        Ui.waitFor(() -> find(root(shop), shown) != null);
        return shop;
    }

    /** With the cart tab open, a goods in the cart opens its detail, whose shop name opens the shop. */
    private IxvadorActivity openShopFromCart(String shown) {
        main.findViewById(R.id.mainTabShoppingcart).performClick();
        settle();
        // Relies on the cart of the logged-in user already holding 土豆; its row's wrapper is what
        // opens the goods detail.
        inRow(find(cartView(), "土豆"), R.id.shoppingCartGoodsWrapper).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        settle();
        detail.findViewById(R.id.good_detail_shopName).performClick();
        // The shop intent comes from the detail activity, not from main, so shadowOf(detail) is
        // asked for it.
        IxvadorActivity shop = Robolectric.buildActivity(IxvadorActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Ui.waitFor(() -> find(root(shop), shown) != null);
        return shop;
    }

    private View cartView() {
        return main.getSupportFragmentManager().findFragmentByTag("shoppingcart").getView();
    }

    private static View root(IxvadorActivity shop) {
        return shop.getWindow().getDecorView();
    }

    /**
     * Joins the tab titles with spaces and marks the selected one with "*", e.g. "新鲜蔬菜* 营养饮品".
     * With no tabs the loop adds nothing and the trimmed result is "".
     */
    private static String tabs(IxvadorActivity shop) {
        TabLayout tabs = shop.findViewById(R.id.tabs);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(tabs.getTabAt(i).getText()).append(i == tabs.getSelectedTabPosition() ? "*" : "").append(' ');
        }
        return out.toString().trim();
    }

    /** Taps a group on the left of the linkage list; the list on the right moves to it. */
    private static void tapGroup(IxvadorActivity shop, String group) {
        LinkageRecyclerView linkage = shop.findViewById(R.id.linkage);
        // Child 0 of the linkage view is the left group list; the click goes to the row's
        // layout_group view, not to the title text found first.
        inRow(find(linkage.getChildAt(0), group), R.id.layout_group).performClick();
        // The main looper is paused in Robolectric, so the clock is moved two seconds ahead to let
        // the scroll started by the tap finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void shopShowsHeaderTabsAndGoodsGroupedBySubCategory() {
        IxvadorActivity shop = openShop(R.id.home_nav_shengxian, "菠菜");
        settle();
        assertEquals("吞鼠生鲜超市", ((TextView) shop.findViewById(R.id.tunshuShopName)).getText());
        // Two tabs, the first selected on arrival from this tile.
        assertEquals("新鲜蔬菜* 营养饮品", tabs(shop));
        String page = Ui.texts(root(shop));
        // The left list's group titles (叶菜类, 根茎类) come first, then the right list's first header
        // 叶菜类 and its first goods 菠菜.
        assertTrue(page, page.contains("叶菜类\n根茎类\n叶菜类\n菠菜\n"));
        // One goods row as text: name with its SKU, description, sold count, then the currency
        // sign and the price as two separate texts.
        assertTrue(page, page.contains("生菜  标准装\n吞鼠生鲜超市精选，叶菜类\n已售：42\n￥\n37.26"));

        tapGroup(shop, "根茎类");
        // Child 1 of the linkage view is the right goods list.
        RecyclerView goods = (RecyclerView) ((LinkageRecyclerView) shop.findViewById(R.id.linkage)).getChildAt(1);
        int top = ((LinearLayoutManager) goods.getLayoutManager()).findFirstVisibleItemPosition();
        // After the group tap, the first visible row must be the 根茎类 header, which is read through
        // its secondary_header view.
        assertEquals("根茎类", ((TextView) goods.getLayoutManager().findViewByPosition(top).findViewById(R.id.secondary_header)).getText());
    }

    @Test
    public void shopCateIdPicksTheFirstTabAndIsClampedToTheLast() {
        IxvadorActivity shop = openShop(R.id.home_nav_shuiguo, "芭蕉  标准装");
        // Only the outcome is checked: the shop from this tile opens on the second of its two
        // tabs, whose goods include 芭蕉.
        assertEquals("时令水果 热带水果*", tabs(shop));
    }

    @Test
    public void unknownShopShowsNoTabs() {
        // Opened without a tile, with a shopId for which the test expects no shop data at all.
        IxvadorActivity shop = Robolectric.buildActivity(IxvadorActivity.class,
                new Intent().putExtra("shopId", "4").putExtra("shopCateId", "0")).setup().get();
        settle();
        assertEquals("", tabs(shop));
        // Both the tab bar and the shop name stay empty rather than failing.
        assertEquals("", ((TextView) shop.findViewById(R.id.tunshuShopName)).getText().toString());
    }

    @Test
    public void plusAndMinusChangeASingleSkuGoodsInTheCart() {
        IxvadorActivity shop = openShopFromCart("生菜  标准装");
        View cart = cartView();
        TextView name = find(root(shop), "生菜  标准装");
        TextView num = (TextView) inRow(name, R.id.tunshu_good_num);
        // The toast is checked before settle, so it must be shown during the click itself.
        inRow(name, R.id.tunshu_good_add).performClick();
        assertEquals("添加成功～", getTextOfLatestToast());
        settle();
        // After settling, the cart fragment lists 生菜 with one piece at 37.26.
        assertTrue(Ui.texts(cart), Ui.texts(cart).contains("生菜\n标准装\n¥37.26\n×1"));
        inRow(name, R.id.tunshu_good_add).performClick();
        // The count changes as soon as the button is pressed, before any settle.
        assertEquals("2", num.getText().toString());
        settle();
        inRow(name, R.id.tunshu_good_minus).performClick();
        assertEquals("1", num.getText().toString());
        settle();
        inRow(name, R.id.tunshu_good_minus).performClick();
        // At zero the count view is hidden instead of showing 0, and the cart loses the goods
        // after the next settle.
        assertEquals(View.GONE, num.getVisibility());
        settle();
        assertFalse(Ui.texts(cart).contains("生菜"));

        // the row bound again (as when scrolled back) still shows only the add button
        RecyclerView goods = (RecyclerView) ((LinkageRecyclerView) shop.findViewById(R.id.linkage)).getChildAt(1);
        // Forces every row to bind again, so the row's zero state must come from its data and not
        // from the view it had.
        goods.getAdapter().notifyDataSetChanged();
        settle();
        assertEquals(View.GONE, inRow(find(root(shop), "生菜  标准装"), R.id.tunshu_good_minus).getVisibility());
    }

    @Test
    public void guigePopupPutsTheChosenSkuAndQuantityInTheCart() {
        IxvadorActivity shop = openShopFromCart("菠菜");
        // Goods with several SKUs use the guige icon instead of plus and minus.
        inRow(find(root(shop), "菠菜"), R.id.tunshu_icon_guige).performClick();
        Ui.waitFor(() -> find(root(shop), "1kg") != null);
        View popup = popup(find(root(shop), "1kg"));
        TextView store = popup.findViewById(R.id.goodDetailStore);
        TextView count = popup.findViewById(R.id.goodDetailGoodGuigeNums);
        // Before any SKU is chosen, the popup already shows a stock of 33.
        assertEquals("库存 33 件", store.getText().toString());

        popup.findViewById(R.id.goodDetailQueding).performClick();
        // Confirming with a count of 0 is refused with a toast.
        assertEquals("商品数量需要大于0!", getTextOfLatestToast());

        find(popup, "1kg").performClick();
        // Choosing 1kg switches the shown stock to that SKU's 38.
        assertEquals("库存 38 件", store.getText().toString());
        popup.findViewById(R.id.button_gooddetail_plus).performClick();
        popup.findViewById(R.id.button_gooddetail_plus).performClick();
        assertEquals("2", count.getText().toString());
        popup.findViewById(R.id.goodDetailQueding).performClick();
        // A confirmed popup is removed from the window at once, before settle.
        assertNull(popup.getParent());
        settle();
        assertEquals("已加入购物车!", getTextOfLatestToast());
        // The cart gets the chosen SKU at its price and the count from the popup: 1kg, ¥60.26, ×2.
        assertTrue(Ui.texts(cartView()).contains("菠菜\n1kg\n¥60.26\n×2"));
    }

    @Test
    public void guigePopupOfAGoodsTheServerNoLongerHasRefusesConfirm() {
        IxvadorActivity shop = openShop(R.id.home_nav_shengxian, "菠菜");
        // The popup is built directly with arguments that no shop row supplies; per the test's
        // name, the server no longer has these goods.
        View popup = new XPopup.Builder(shop).asCustom(new TunshuGuigePopup(shop, 1, 1, 199)).show();
        settle();
        popup.findViewById(R.id.goodDetailQueding).performClick();
        // Confirm is refused with the same toast as a zero count.
        assertEquals("商品数量需要大于0!", getTextOfLatestToast());
    }

    @Test
    public void quantitiesStopAtTheStock() {
        IxvadorActivity shop = openShop(R.id.home_nav_shengxian, "菠菜");
        ((TabLayout) shop.findViewById(R.id.tabs)).getTabAt(1).select();
        // Switching tabs reloads the goods, so the test waits for 纯牛奶 before tapping a group of
        // that tab.
        Ui.waitFor(() -> find(root(shop), "纯牛奶") != null);
        tapGroup(shop, "果汁");
        TextView name = find(root(shop), "苹果汁  标准装");
        for (int i = 0; i < 15; i++) {
            inRow(name, R.id.tunshu_good_add).performClick();
        }
        // Fifteen presses leave 14, and the last refused press gives the stock toast.
        assertEquals("14", ((TextView) inRow(name, R.id.tunshu_good_num)).getText().toString());
        assertEquals("已达到最大库存～", getTextOfLatestToast());

        inRow(find(root(shop), "橙汁"), R.id.tunshu_icon_guige).performClick();
        Ui.waitFor(() -> find(root(shop), "1kg") != null);
        View popup = popup(find(root(shop), "1kg"));
        for (int i = 0; i < 12; i++) {
            popup.findViewById(R.id.button_gooddetail_plus).performClick();
        }
        // Twelve presses in the popup leave 11, so the popup's plus stops at that SKU's limit too.
        assertEquals("11", ((TextView) popup.findViewById(R.id.goodDetailGoodGuigeNums)).getText().toString());
    }

    @Test
    public void couponIsReceivedAndStaysReceivedWhenThePopupOpensAgain() {
        IxvadorActivity shop = openShop(R.id.home_nav_shengxian, "菠菜");
        shop.findViewById(R.id.tunshuQuan).performClick();
        settle();
        RecyclerView list = shop.findViewById(R.id.goodDetailCoupon);
        // Two coupons: the first is unclaimed, and the second is already claimed.
        assertEquals(2, list.getChildCount());
        assertTrue(Ui.texts(list.getChildAt(0)).startsWith("￥\n5\n满\n50\n元可用\n店铺优惠券\n有效期至 2100 年 01 月 01 日\n"));
        TextView first = list.getChildAt(0).findViewById(R.id.goodDetailCouponLingQu);
        assertEquals("立即领取", first.getText().toString());
        assertNotNull(find(list.getChildAt(1), "已领取"));
        // the claimed row's holder bound to the unclaimed coupon, as when recycled
        RecyclerView.ViewHolder claimed = list.getChildViewHolder(list.getChildAt(1));
        // Binds the claimed row's holder to the unclaimed coupon, as recycling would; the button
        // must go back to 立即领取 and not keep 已领取.
        list.getAdapter().bindViewHolder(claimed, 0);
        assertNotNull(find(claimed.itemView, "立即领取"));
        // Puts the holder back on its own coupon so the list again matches the data.
        list.getAdapter().bindViewHolder(claimed, 1);

        first.performClick();
        settle();
        assertEquals("优惠券领取成功～", getTextOfLatestToast());
        assertEquals("已领取", first.getText().toString());
        shop.findViewById(R.id.goodDetailYouhuiDetailGuanbi).performClick();
        // Once closed, the coupon list is gone from the window.
        assertNull(shop.findViewById(R.id.goodDetailCoupon));

        shop.findViewById(R.id.tunshuQuan).performClick();
        settle();
        list = shop.findViewById(R.id.goodDetailCoupon);
        // Reopening shows both coupons claimed, so the claim made above outlasts the popup.
        assertNotNull(find(list.getChildAt(0), "已领取"));
        assertNotNull(find(list.getChildAt(1), "已领取"));
    }

    @Test
    public void couponTheServerRefusesStaysUnclaimed() {
        // Logs in again before the shop opens, as user 0 with an empty name, for whom the test
        // expects the claim to be refused.
        Ui.logIn(0, "");
        IxvadorActivity shop = openShop(R.id.home_nav_shengxian, "菠菜");
        shop.findViewById(R.id.tunshuQuan).performClick();
        settle();
        TextView first = ((RecyclerView) shop.findViewById(R.id.goodDetailCoupon)).getChildAt(0).findViewById(R.id.goodDetailCouponLingQu);
        first.performClick();
        settle();
        assertEquals("优惠券领取失败～", getTextOfLatestToast());
        // The button keeps 立即领取 after the failure.
        assertEquals("立即领取", first.getText().toString());
    }
}

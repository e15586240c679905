/*
 * Reads the coupon screen's three tabs (received, used and expired), each as one string of all its
 * rows' texts, and compares them with the coupons the BackendServer seeds for each shop. A second
 * test claims a coupon on a goods page and then finds it on the received tab.
 */
package com.ixvador.client.mine;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.activity.mine.CouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My coupons: received, used and expired, each grouped by shop; one received in a shop shows under received. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends MineBase {

    /**
     * Clicks the tab, then finds its page by the tag a ViewPager fragment adapter gives each
     * fragment ("android:switcher:", pager id, position); tabs 0, 1 and 2 map to the received,
     * used and expired lists.
     */
    static String page(CouponActivity coupons, int tab) {
        ((TabLayout) coupons.findViewById(R.id.couponTabLayout)).getTabAt(tab).view.performClick();
        Ui.settle();
        View page = coupons.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.coupon_tabLayout_content + ":" + tab).getView();
        StringBuilder texts = new StringBuilder();
        int[] lists = {R.id.couponReceivedList, R.id.couponUsedList, R.id.couponExpriedList};
        for (int i = 0; row(page, lists[tab], i) != null; i++) texts.append(Ui.texts(row(page, lists[tab], i)));
        return texts.toString();
    }

    @Test
    public void eachTabListsItsCouponsByShop() {
        CouponActivity coupons = open(CouponActivity.class, new Intent());
        // The expected end date is formatted here with the same yy.MM.dd shape from a fixed
        // instant, so the expectation follows the test machine's time zone.
        String end = new SimpleDateFormat("yy.MM.dd").format(new Date(4102444800000L));
        String received = page(coupons, 0);
        // The (?s) flag lets the trailing .* run across newlines past the second shop; the start
        // date is matched only as digits.
        assertTrue(received, received.matches("(?s)吞鼠生鲜超市\n￥\n15\n满\n100\n元可用\n使用期限：\\d\\d\\.\\d\\d\\.\\d\\d—" + end
                + "\n可使用\n优选百货\n￥\n10\n满\n80\n.*"));
        // The used tab's status label is removed before the comparison.
        assertEquals("本地鲜果铺\n￥\n4\n满\n40\n元可用\n", page(coupons, 1).replace("已使用\n", ""));
        String expired = page(coupons, 2);
        assertTrue(expired, expired.startsWith("吞鼠生鲜超市\n￥\n3\n") && expired.contains("进口超市\n￥\n2\n"));
    }

    @Test
    public void aCouponReceivedInAShopShowsUnderReceived() {
        GoodsDetailActivity good = open(GoodsDetailActivity.class, new Intent().putExtra("shopId", "5").putExtra("goodId", "501"));
        good.findViewById(R.id.goodDetailQuan).performClick();
        Ui.settle();
        // Opens the shop's coupon list on the goods page, then claims the first coupon in it.
        row(good.getWindow().getDecorView(), R.id.goodDetailCoupon, 0).findViewById(R.id.goodDetailCouponLingQu).performClick();
        Ui.settle();
        String received = page(open(CouponActivity.class, new Intent()), 0);
        assertTrue(received, received.contains("营养健康馆\n￥\n20\n满\n100\n"));
    }
}

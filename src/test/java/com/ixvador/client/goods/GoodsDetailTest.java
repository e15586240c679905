/*
 * Tests for the goods detail screen, covering its data, web pages, shop card buttons, review
 * summary, favourite toggles and coupon popup. They also check that a good the server lacks, or a
 * screen closed at once, throws nothing. One path opens the screen from the mall's hot-goods list;
 * the others build it with detailIntent and detail. Each test logs in first. Ui.waitFor polls
 * until asynchronous state shows, and Ui.settle runs queued work before the asserts.
 */
package com.ixvador.client.goods;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.ixvador.client.IxvadorActivity;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.ShopIndexCategoryActivity;
import com.ixvador.client.activity.ShopIndexxActivity;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixvador.client.goods.Steps.detail;
import static com.ixvador.client.goods.Steps.detailIntent;
import static com.ixvador.client.goods.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail: its data, the shop card and its buttons, the review summary, the favourite toggles. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Before
    public void logIn() {
        Ui.logIn(1, "演示用户");
    }

    @Test
    public void hotGoodOpensDetailWithShopCardAndPages() {
        // The hot-goods list lives on MainActivity, so this test starts there rather than from
        // detailIntent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.waitFor(() -> ((RecyclerView) main.findViewById(R.id.mallHotGoods)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.mallHotGoods)).getChildAt(0).findViewById(R.id.mallHotGoodsLayout).performClick();
        // The started intent is passed on unchanged, so the detail screen gets the same extras the
        // list sent.
        GoodsDetailActivity d = detail(shadowOf(main).getNextStartedActivity());

        assertEquals("纯牛奶", text(d, R.id.goodDetailTitle));
        assertEquals("吞鼠生鲜超市精选，牛奶", text(d, R.id.goodDetailSubTitle));
        // The shown price is that of the preselected 500g SKU; the 1kg SKU costs 37.30 in the cart
        // tests.
        assertEquals("18.65", text(d, R.id.goodDetailPrice));
        assertEquals("151", text(d, R.id.goodDetailSales));
        // The banner view's first child is its ViewPager, and the pager's adapter count is the
        // number of pictures.
        ViewPager banner = (ViewPager) ((ViewGroup) d.findViewById(R.id.goodDetailXBanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("宝贝评价(0)", text(d, R.id.goodDetailPingjiaCount));
        assertEquals("目前还没有评价哦！", text(d, R.id.goodDetailPingjiaContent));
        // The detail web page's URL carries the good id, while the delivery page's URL is the same
        // for every good.
        assertEquals("https://www.shop.example/api/good-detail-xiangqing.php?goodId=105",
                shadowOf((WebView) d.findViewById(R.id.goodDetailGoodXiangqing)).getLastLoadedUrl());
        assertEquals("https://www.shop.example/api/good-detail-peisong.php",
                shadowOf((WebView) d.findViewById(R.id.goodDetailPeiSong)).getLastLoadedUrl());

        // the shop card: shop 1 has template 0; the shop's goods and categories get shopId as a String
        assertEquals("吞鼠生鲜超市", text(d, R.id.good_detail_shopName));
        // Each shop button passes shopId as a String extra; the all-goods button also sets
        // shopCateId to "0".
        d.findViewById(R.id.good_detail_shopName).performClick();
        Intent shop = shadowOf(d).getNextStartedActivity();
        assertEquals(IxvadorActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getExtras().getString("shopId"));
        d.findViewById(R.id.good_detail_all_category).performClick();
        Intent goods = shadowOf(d).getNextStartedActivity();
        assertEquals(ShopIndexxActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getExtras().getString("shopId"));
        assertEquals("0", goods.getExtras().getString("shopCateId"));
        d.findViewById(R.id.good_detail_category).performClick();
        Intent categories = shadowOf(d).getNextStartedActivity();
        assertEquals(ShopIndexCategoryActivity.class.getName(), categories.getComponent().getClassName());
        assertEquals("1", categories.getExtras().getString("shopId"));

        // shop 3 has template 1: its icon opens ShopIndexxActivity
        GoodsDetailActivity d3 = detail(detailIntent("3", "301"));
        // For shop 3, the shop icon leads to ShopIndexxActivity, whereas shop 1's card opens
        // IxvadorActivity.
        d3.findViewById(R.id.shop_detail_shopIcon).performClick();
        Intent shop3 = shadowOf(d3).getNextStartedActivity();
        assertEquals(ShopIndexxActivity.class.getName(), shop3.getComponent().getClassName());
        assertEquals("3", shop3.getExtras().getString("shopId"));
    }

    @Test
    public void reviewSummaryShowsNewestReviewOrDefaultText() {
        GoodsDetailActivity d = detail(detailIntent("1", "101"));
        assertEquals("宝贝评价(3)", text(d, R.id.goodDetailPingjiaCount));
        assertEquals("演示用户", text(d, R.id.goodDetailPingjiaNickName));
        // The summary shows the newest of the three reviews, the same one that heads the reviews
        // screen.
        assertEquals("送来时压坏了。", text(d, R.id.goodDetailPingjiaContent));
        assertTrue(text(d, R.id.goodDetailPingjiaCreateDate).endsWith("年前评价"));

        GoodsDetailActivity textless = detail(detailIntent("6", "601"));
        assertEquals("宝贝评价(1)", text(textless, R.id.goodDetailPingjiaCount));
        // This fallback text is the detail screen's own; the reviews screen shows a different
        // default for the same review.
        assertEquals("这是一个没有文字的评价！", text(textless, R.id.goodDetailPingjiaContent));
    }

    @Test
    public void aGoneGoodAndLeavingBeforeTheAnswersCrashNothing() {
        // a good the server no longer has: an empty page whose 加入购物车 still opens the SKU popup
        GoodsDetailActivity gone = Robolectric.buildActivity(GoodsDetailActivity.class, detailIntent("1", "999")).setup().get();
        Ui.settle();
        assertEquals("", text(gone, R.id.goodDetailTitle));
        gone.findViewById(R.id.goodDetailAddShoppingcart).performClick();
        assertNotNull(gone.findViewById(R.id.tunshu_guige_labels));
        Ui.settle();

        // left at once: the answers no longer reach the destroyed screen
        Robolectric.buildActivity(GoodsDetailActivity.class, detailIntent("1", "101")).create().destroy();
        Ui.settle();
    }

    @Test
    public void favouritesToggleAndAreShownWhenOpenedAgain() {
        GoodsDetailActivity d = detail(detailIntent("1", "105"));
        assertEquals("未关注", text(d, R.id.good_detail_shop_isfollow));
        assertEquals(R.drawable.icon_star_empty, star(d));

        d.findViewById(R.id.good_detail_shop_isfollow).performClick();
        // Each tap is followed by a wait, since the label and star change only some time after the
        // tap.
        Ui.waitFor(() -> text(d, R.id.good_detail_shop_isfollow).equals("已关注"));
        d.findViewById(R.id.goodDetailStar).performClick();
        Ui.waitFor(() -> star(d) == R.drawable.icon_star_red);

        // A fresh screen for the same good shows both favourites set, so they are read back when
        // the screen loads.
        GoodsDetailActivity again = detail(detailIntent("1", "105"));
        assertEquals("已关注", text(again, R.id.good_detail_shop_isfollow));
        assertEquals(R.drawable.icon_star_red, star(again));

        // a second tap takes them back
        again.findViewById(R.id.good_detail_shop_isfollow).performClick();
        Ui.waitFor(() -> text(again, R.id.good_detail_shop_isfollow).equals("未关注"));
        again.findViewById(R.id.goodDetailStar).performClick();
        Ui.waitFor(() -> star(again) == R.drawable.icon_star_empty);
    }

    @Test
    public void couponPopupListsShopCouponsAndReceivesOne() {
        GoodsDetailActivity d = detail(detailIntent("1", "105"));
        d.findViewById(R.id.goodDetailQuan).performClick();
        // Closed before the coupon rows load; the settle afterwards lets the late answer arrive
        // with no popup open.
        d.findViewById(R.id.goodDetailYouhuiDetailGuanbi).performClick(); // closed before the coupons have come
        assertNull(d.findViewById(R.id.goodDetailYouhuiDetailGuanbi));
        Ui.settle();
        RecyclerView coupons = coupons(d);
        // Only two of shop 1's three coupons are listed, because the expired one is left out.
        assertEquals(2, coupons.getChildCount()); // shop 1's third coupon has expired
        String first = Steps.shown(coupons.getChildAt(0));
        assertTrue(first, first.contains("5\n满\n50\n") && first.endsWith("立即领取\n")
                && (first.contains("有效期至 2100 年 01 月 01 日") || first.contains("有效期至 2099 年 12 月 31 日")));
        assertTrue(Steps.shown(coupons.getChildAt(1)).endsWith("已领取\n"));

        // After receiving, the row switches to the received label; reopening the popup shows it
        // again, so the state outlives the popup.
        coupons.getChildAt(0).findViewById(R.id.goodDetailCouponLingQu).performClick();
        Ui.settle();
        assertEquals("优惠券领取成功～", Steps.toast());
        assertTrue(Steps.shown(coupons.getChildAt(0)).endsWith("已领取\n"));
        d.findViewById(R.id.goodDetailYouhuiDetailGuanbi).performClick();
        assertTrue(Steps.shown(coupons(d).getChildAt(0)).endsWith("已领取\n"));
    }

    /** Taps 领券 and waits for the coupon popup's rows. */
    private static RecyclerView coupons(GoodsDetailActivity d) {
        // Waits until the popup's list exists and holds rows, because the rows arrive after the
        // tap.
        d.findViewById(R.id.goodDetailQuan).performClick();
        Ui.waitFor(() -> d.findViewById(R.id.goodDetailCoupon) != null
                && ((RecyclerView) d.findViewById(R.id.goodDetailCoupon)).getChildCount() > 0);
        return d.findViewById(R.id.goodDetailCoupon);
    }

    /** The drawable resource the screen last had Glide load into the star. */
    private static int star(GoodsDetailActivity d) {
        // A new DrawableImageViewTarget on the star reads the Glide request stored on the view.
        // Its text holds "[model=" followed by the resource id up to a comma; at + 7 skips those
        // seven characters, so "[model=42, ..." gives 42. With no request, the text is "null",
        // indexOf returns -1 and the result is 0.
        String request = String.valueOf(new DrawableImageViewTarget((ImageView) d.findViewById(R.id.goodDetailStar)).getRequest());
        int at = request.indexOf("[model=");
        return at < 0 ? 0 : Integer.parseInt(request.substring(at + 7, request.indexOf(',', at)));
    }
}

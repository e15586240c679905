/*
 * Tests of MyOrderActivity, reached from the Mine tab or opened directly with a "targetTag" extra,
 * plus WXPayEntryActivity's handling of a pay result. The helpers tab, page and rows read the
 * selected TabLayout position, find the fragment the ViewPager shows for it, and count that page's
 * order list. Server state is changed first with post, and every later MyOrderActivity shows the
 * changed data. Shared preferences link the pay screen to the order list: the stored pay result
 * decides which tab the next order list opens on.
 */
package com.ixvador.client.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.OrderDetailActivity;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.activity.mine.MyOrderActivity;
import com.ixvador.client.wxapi.WXPayEntryActivity;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: each Mine tile opens its tab, listing that status's orders; confirm receipt; order detail; WeChat's pay result. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest extends MineBase {

    /**
     * Tab positions run 0 to 4, the same order as the five Mine tiles.
     */
    static int tab(MyOrderActivity orders) {
        return ((TabLayout) orders.findViewById(R.id.tl_activitytwo_title)).getSelectedTabPosition();
    }

    static Fragment page(MyOrderActivity orders) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // returns the selected page's fragment, or null before that page has been added.
        return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_activitytwo_content + ":" + tab(orders));
    }

    static int rows(Fragment page) {
        // This counts the adapter's items, including rows that are not laid out.
        return count(page.getView(), R.id.myOrderShopList);
    }

    @Test
    public void eachTileOpensItsTabWithThatStatusAndBackReturnsToMine() {
        MainActivity main = open(MainActivity.class, new Intent().putExtra("fragmentTargetTag", "mine"));
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        // tiles, orders and firstShop are parallel arrays: tile i must open tab i, showing
        // orders[i] rows, and the first row's shop must be firstShop[i].
        int[] tiles = {R.id.mine_order_all, R.id.mine_order_daifukuan, R.id.mine_order_daifahuo,
                R.id.mine_order_peisongzhong, R.id.mine_order_daipingjia};
        int[] orders = {6, 1, 1, 2, 1};
        String[] firstShop = {"营养健康馆", "吞鼠生鲜超市", "本地鲜果铺", "营养健康馆", "吞鼠生鲜超市"};
        // Keeps the last list opened so the back button can be tested after the loop.
        MyOrderActivity list = null;
        for (int i = 0; i < tiles.length; i++) {
            mine.findViewById(tiles[i]).performClick();
            list = next(main, MyOrderActivity.class);
            assertEquals(i, tab(list));
            assertEquals(orders[i], rows(page(list)));
            assertEquals(firstShop[i], ((TextView) row(page(list).getView(), R.id.myOrderShopList, 0).findViewById(R.id.myorderShopName)).getText());
        }
        // A list opened directly on "daifahuo" shows the full first row: goods, note, item count 1
        // + 2 = 3, and prices where 10.13 + 2 × 48.78 = 107.69 original and 103.69 paid.
        assertTrue(Ui.texts(row(page(open(MyOrderActivity.class, new Intent().putExtra("targetTag", "daifahuo"))).getView(), R.id.myOrderShopList, 0)).contains("红富士苹果\n500g\n￥\n10.13\n×1\n砂糖橘\n1kg\n￥\n48.78\n×2\n备注：\n请放门口\n共 \n3\n 件商品  \n原价 \n¥107.69\n实付 ￥\n103.69"));

        // goBack starts MainActivity with "fragmentTargetTag" set to "mine" instead of only
        // finishing, and building MainActivity from that intent shows the Mine fragment.
        list.findViewById(R.id.goBack).performClick();
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals("mine", back.getStringExtra("fragmentTargetTag"));
        assertTrue(open(MainActivity.class, back).getSupportFragmentManager().findFragmentByTag("mine").isVisible());
    }

    @Test
    public void confirmReceiptMovesTheOrderToTheReviewTab() {
        MyOrderActivity list = open(MyOrderActivity.class, new Intent().putExtra("targetTag", "peisongzhong"));
        // Tapping the status of the first order in delivery asks for confirmation, and the
        // dialog's positive button confirms receipt.
        row(page(list).getView(), R.id.myOrderShopList, 0).findViewById(R.id.myorderStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
        // Confirming closes this list and starts a new one on tab 4, where the order now appears
        // next to the one already there, for 2 rows.
        assertTrue(list.isFinishing());
        MyOrderActivity review = next(list, MyOrderActivity.class);
        assertEquals(4, tab(review));
        assertEquals(2, rows(page(review)));
        // A fresh list of orders in delivery now has one fewer row, showing that the server
        // changed and not just the screen.
        assertEquals(1, rows(page(open(MyOrderActivity.class, new Intent().putExtra("targetTag", "peisongzhong")))));
    }

    /** A row laid out: its texts, and whether its original price (if it has one) is struck through, and drawn smooth. */
    static String shows(View row) {
        // The row is measured and laid out 1080 pixels wide, like the list rows, so both compared
        // views have text in the same state.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        TextView price = row.findViewById(R.id.myorder_totalPrice);
        // A row with no original-price view falls back to ANTI_ALIAS_FLAG, so it adds neither
        // "struck" nor "jagged".
        int flags = price == null ? Paint.ANTI_ALIAS_FLAG : price.getPaintFlags();
        return Ui.texts(row) + ((flags & Paint.STRIKE_THRU_TEXT_FLAG) != 0 ? "struck\n" : "") + ((flags & Paint.ANTI_ALIAS_FLAG) == 0 ? "jagged\n" : "");
    }

    /** One holder bound to row 1, then 0, then 1 again, as scrolling reuses it, shows what each row shows. */
    static void reusedRowsShowTheirOwn(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // This holder is created apart from the list's own rows, so rebinding it shows whether
        // binding clears what the previous position set.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        // Binding 1, then 0, then 1 again makes row 0's data come before the second binding of row
        // 1; any field bind leaves unset would carry over and break the match.
        for (int position : new int[]{1, 0, 1}) {
            list.getAdapter().bindViewHolder(holder, position);
            String shown = shows(row(root, listId, position));
            // The list's own row must keep anti-aliasing on its price paint.
            assertFalse(shown, shown.contains("jagged"));
            assertEquals(shown, shows(holder.itemView));
        }
    }

    static void post(String api, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // form holds names and values in alternating order; an odd count makes form[i + 1] throw.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        // The call is synchronous and its response is closed unread, so the server has changed
        // before the next line runs.
        OkGo.getOkHttpClient().newCall(new Request.Builder().url("https://www.shop-api.example/api/" + api).post(body.build()).build()).execute().close();
    }

    @Test
    public void aReusedRowShowsItsOwnNotePricesAndReviewEntry() throws Exception {
        // User 2's orders mix rows with and without a note and a discount, so reused holders
        // switch between both kinds.
        Ui.logIn(2, "小王"); // orders with a note and a discount, and orders with neither
        for (String tag : new String[]{"daifahuo", "peisongzhong"}) {
            reusedRowsShowTheirOwn(page(open(MyOrderActivity.class, new Intent().putExtra("targetTag", tag))).getView(), R.id.myOrderShopList);
        }
        // These moves of orders 9 and 10, and the review of one of their goods, set up the
        // "yisongda" tab with rows whose review entry differs.
        post("myorder-change-status.php", "userId", "2", "orderId", "9");
        post("myorder-change-status.php", "userId", "2", "orderId", "10");
        post("good-evaluate-post.php", "userId", "2", "orderNumber", "20231115100009", "orderGoodId", "13", "evaluateContent", "好");
        View review = page(open(MyOrderActivity.class, new Intent().putExtra("targetTag", "yisongda"))).getView();
        reusedRowsShowTheirOwn(review, R.id.myOrderShopList);
        // Row 1 holds its own goods list, and those nested rows are checked for reuse the same
        // way.
        reusedRowsShowTheirOwn(row(review, R.id.myOrderShopList, 1), R.id.myOrderGoodsList);
    }

    @Test
    public void aGoodsRowOpensItsOrderDetailWhoseGoodsOpenTheGoods() {
        MyOrderActivity list = open(MyOrderActivity.class, new Intent().putExtra("targetTag", "daifahuo"));
        View shop = row(page(list).getView(), R.id.myOrderShopList, 0);
        // The second goods row of the first order opens that order's detail.
        row(shop, R.id.myOrderGoodsList, 1).performClick();
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        String texts = Ui.texts(detail.getWindow().getDecorView());
        assertTrue(texts, texts.contains("订单编号：20231115100002") && texts.contains("本地鲜果铺") && texts.contains("实付：¥103.69"));
        // The detail's goods list has its own rows; row 1's title opens the goods and passes its
        // id as the "goodId" extra.
        View goods = row(detail.getWindow().getDecorView(), R.id.orderDetailGoodsList, 1);
        assertEquals("砂糖橘", ((TextView) goods.findViewById(R.id.orderDetailGoodTitle)).getText());
        goods.findViewById(R.id.orderDetailGoodTitle).performClick();
        assertEquals("203", next(detail, GoodsDetailActivity.class).getIntent().getStringExtra("goodId"));
    }

    /** A pay response as WeChat hands it over (what IWXAPI.handleIntent checks and reads). */
    static Intent fromWechat(int errCode) {
        // Only errCode varies. toBundle writes the response fields as extras, and the message
        // extras that follow are the ones the SDK's handleIntent reads before it delivers the
        // response.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void wechatPayResultPicksTheOrdersTabOnce() {
        // codes, stored, toasts and tabs are parallel: success (0) stores "scusess" and selects
        // tab 2; cancel (-2) and failure (-1) each select tab 1.
        int[] codes = {0, -2, -1};
        String[] stored = {"scusess", "cancel", "failed"};
        String[] toasts = {"支付成功", "取消支付", "支付失败"};
        int[] tabs = {2, 1, 1};
        for (int i = 0; i < codes.length; i++) {
            // The pay screen handles the intent during setup, stores the result in the "data"
            // preferences under "webchatPayCallBackStatus", shows a toast, and finishes itself.
            WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat(codes[i])).setup().get();
            assertTrue(pay.isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(stored[i], pay.getSharedPreferences("data", Context.MODE_PRIVATE).getString("webchatPayCallBackStatus", ""));
            // The list is asked for "all", normally tab 0, so landing on tabs[i] shows that the
            // stored result chose the tab.
            assertEquals(tabs[i], tab(open(MyOrderActivity.class, new Intent().putExtra("targetTag", "all"))));
        }
        // once shown, the result no longer overrides the tab a tile asks for
        assertEquals(4, tab(open(MyOrderActivity.class, new Intent().putExtra("targetTag", "yisongda"))));
    }
}

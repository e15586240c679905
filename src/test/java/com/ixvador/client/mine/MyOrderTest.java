package com.ixvador.client.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.OrderDetailActivity;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;
import com.ixvador.client.activity.mine.MyOrderActivity;
import com.ixvador.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: each Mine tile opens its tab, listing that status's orders; confirm receipt; order detail; WeChat's pay result. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest extends MineBase {

    static int tab(MyOrderActivity orders) {
        return ((TabLayout) orders.findViewById(R.id.tl_activitytwo_title)).getSelectedTabPosition();
    }

    static Fragment page(MyOrderActivity orders) {
        return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_activitytwo_content + ":" + tab(orders));
    }

    static int rows(Fragment page) {
        return count(page.getView(), R.id.myOrderShopList);
    }

    @Test
    public void eachTileOpensItsTabWithThatStatusAndBackReturnsToMine() {
        MainActivity main = open(MainActivity.class, new Intent().putExtra("fragmentTargetTag", "mine"));
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        int[] tiles = {R.id.mine_order_all, R.id.mine_order_daifukuan, R.id.mine_order_daifahuo,
                R.id.mine_order_peisongzhong, R.id.mine_order_daipingjia};
        int[] orders = {6, 1, 1, 2, 1};
        String[] firstShop = {"营养健康馆", "吞鼠生鲜超市", "本地鲜果铺", "营养健康馆", "吞鼠生鲜超市"};
        MyOrderActivity list = null;
        for (int i = 0; i < tiles.length; i++) {
            mine.findViewById(tiles[i]).performClick();
            list = next(main, MyOrderActivity.class);
            assertEquals(i, tab(list));
            assertEquals(orders[i], rows(page(list)));
            assertEquals(firstShop[i], ((TextView) row(page(list).getView(), R.id.myOrderShopList, 0).findViewById(R.id.myorderShopName)).getText());
        }
        assertTrue(Ui.texts(row(page(open(MyOrderActivity.class, new Intent().putExtra("targetTag", "daifahuo"))).getView(), R.id.myOrderShopList, 0)).contains("红富士苹果\n500g\n￥\n10.13\n×1\n砂糖橘\n1kg\n￥\n48.78\n×2\n备注：\n请放门口\n共 \n3\n 件商品  \n原价 \n¥107.69\n实付 ￥\n103.69"));

        list.findViewById(R.id.goBack).performClick();
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals("mine", back.getStringExtra("fragmentTargetTag"));
        assertTrue(open(MainActivity.class, back).getSupportFragmentManager().findFragmentByTag("mine").isVisible());
    }

    @Test
    public void confirmReceiptMovesTheOrderToTheReviewTab() {
        MyOrderActivity list = open(MyOrderActivity.class, new Intent().putExtra("targetTag", "peisongzhong"));
        row(page(list).getView(), R.id.myOrderShopList, 0).findViewById(R.id.myorderStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
        assertTrue(list.isFinishing());
        MyOrderActivity review = next(list, MyOrderActivity.class);
        assertEquals(4, tab(review));
        assertEquals(2, rows(page(review)));
        assertEquals(1, rows(page(open(MyOrderActivity.class, new Intent().putExtra("targetTag", "peisongzhong")))));
    }

    @Test
    public void aGoodsRowOpensItsOrderDetailWhoseGoodsOpenTheGoods() {
        MyOrderActivity list = open(MyOrderActivity.class, new Intent().putExtra("targetTag", "daifahuo"));
        View shop = row(page(list).getView(), R.id.myOrderShopList, 0);
        row(shop, R.id.myOrderGoodsList, 1).performClick();
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        String texts = Ui.texts(detail.getWindow().getDecorView());
        assertTrue(texts, texts.contains("订单编号：20231115100002") && texts.contains("本地鲜果铺") && texts.contains("实付：¥103.69"));
        View goods = row(detail.getWindow().getDecorView(), R.id.orderDetailGoodsList, 1);
        assertEquals("砂糖橘", ((TextView) goods.findViewById(R.id.orderDetailGoodTitle)).getText());
        goods.findViewById(R.id.orderDetailGoodTitle).performClick();
        assertEquals("203", next(detail, GoodsDetailActivity.class).getIntent().getStringExtra("goodId"));
    }

    /** A pay response as WeChat hands it over (what IWXAPI.handleIntent checks and reads). */
    static Intent fromWechat(int errCode) {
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
        int[] codes = {0, -2, -1};
        String[] stored = {"scusess", "cancel", "failed"};
        String[] toasts = {"支付成功", "取消支付", "支付失败"};
        int[] tabs = {2, 1, 1};
        for (int i = 0; i < codes.length; i++) {
            WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat(codes[i])).setup().get();
            assertTrue(pay.isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(stored[i], pay.getSharedPreferences("data", Context.MODE_PRIVATE).getString("webchatPayCallBackStatus", ""));
            assertEquals(tabs[i], tab(open(MyOrderActivity.class, new Intent().putExtra("targetTag", "all"))));
        }
        // once shown, the result no longer overrides the tab a tile asks for
        assertEquals(4, tab(open(MyOrderActivity.class, new Intent().putExtra("targetTag", "yisongda"))));
    }
}

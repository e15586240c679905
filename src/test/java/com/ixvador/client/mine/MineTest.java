/*
 * Robolectric tests of the Mine tab inside MainActivity, run as the demo user that MineBase logs
 * in before each test. Most tests open MainActivity on the "mine" fragment through mine(), then
 * read that fragment's view for texts, badges and the activity each click starts, taken from the
 * shadow's started-intent queue instead of launching it. Server data is changed behind the screen
 * with direct OkGo posts, and the main looper is idled or Ui.settle is called so posted work and
 * replies land before each assertion. The field main is set by mine() and read afterwards by tests
 * that click through the activity.
 */
package com.ixvador.client.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvador.client.AppChatActivity;
import com.ixvador.client.AppChatListActivity;
import com.ixvador.client.Contants;
import com.ixvador.client.NewsListActivity;
import com.ixvador.client.R;
import com.ixvador.client.Ui;
import com.ixvador.client.activity.MainActivity;
import com.ixvador.client.activity.mine.AddressManageActivity;
import com.ixvador.client.activity.mine.CouponActivity;
import com.ixvador.client.activity.mine.GoodsCollectionActivity;
import com.ixvador.client.activity.mine.SettingActivity;
import com.ixvador.client.activity.mine.ShopsCollectionActivity;
import com.ixvador.client.activity.mine.UserSettingActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab: the user, points and order badges, pull to refresh, each entry, the customer-service sheet. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends MineBase {

    /**
     * A badge that is not VISIBLE reads as "" even if it still holds text, so a badge hidden after
     * a refresh leaves an empty slot.
     */
    static String badge(View mine, int id) {
        TextView badge = mine.findViewById(id);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /**
     * Joins the four badges in this fixed order with commas; for example "1,1,,3" means the third
     * badge is hidden.
     */
    static String badges(View mine) {
        return badge(mine, R.id.mine_order_daifukuan_count) + "," + badge(mine, R.id.mine_order_daifahuo_count) + ","
                + badge(mine, R.id.mine_order_yisongda_count) + "," + badge(mine, R.id.mine_order_daipingjia_count);
    }

    /**
     * Null until mine() runs; the customer-service test reads it after calling mine().
     */
    MainActivity main;

    /** MainActivity opened on its Mine tab; the tab's view. */
    View mine() {
        // The "fragmentTargetTag" extra picks which tab MainActivity shows; open also settles, so
        // the tab's first load has arrived.
        main = open(MainActivity.class, new Intent().putExtra("fragmentTargetTag", "mine"));
        return main.getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    @Test
    public void showsTheUserAndOpensEachEntry() {
        View mine = mine();
        assertEquals("演示用户", ((TextView) mine.findViewById(R.id.mineNickName)).getText().toString());
        assertEquals("120", ((TextView) mine.findViewById(R.id.mineIntegral)).getText().toString());
        assertEquals("1,1,2,1", badges(mine));
        ImageView avatar = mine.findViewById(R.id.min_userIcon);
        Ui.waitFor(() -> avatar.getDrawable() != null);
        // entries and screens are parallel arrays: entries[i] must start screens[i]. Two ids lead
        // to SettingActivity, and both the avatar and the nickname lead to UserSettingActivity.
        int[] entries = {R.id.mine_news, R.id.mineSetting, R.id.mineSettings, R.id.min_userIcon, R.id.mineNickName,
                R.id.mineShopsCollection, R.id.mineGoodsCollection, R.id.mine_coupon, R.id.mine_dizhiguanli};
        Class<?>[] screens = {NewsListActivity.class, SettingActivity.class, SettingActivity.class, UserSettingActivity.class,
                UserSettingActivity.class, ShopsCollectionActivity.class, GoodsCollectionActivity.class, CouponActivity.class,
                AddressManageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass checks only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pullToRefreshReloadsTheBadgesAndHidesAnEmptiedOne() throws Exception {
        View mine = mine();
        // both orders in delivery are received, on another phone of the user
        for (String order : new String[]{"3", "6"}) {
            // The status changes for orders 3 and 6 go straight to the server, so the tab still
            // shows its old counts until it reloads.
            OkGo.getOkHttpClient().newCall(new Request.Builder().url("https://www.shop-api.example/api/myorder-change-status.php")
                    .post(new FormBody.Builder().add("userId", "1").add("orderId", order).build()).build()).execute().close();
        }
        // Nothing has reloaded yet; this confirms that only the pull gesture below updates the
        // badges.
        assertEquals("1,1,2,1", badges(mine));
        View refresh = mine.findViewById(R.id.refreshLayout);
        // Every event shares the down time t, and event times rise with y so the drag has a
        // plausible speed.
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 100 and moves down in 60-pixel steps to 900, far enough to pass the
        // refresh threshold before the finger lifts.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int y = 120; y <= 900; y += 60) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 300, 900, 0));
        // Three seconds of idle time run the delayed callbacks of the refresh animation and the
        // reload.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Ui.settle();
        // Both orders left the third badge, which is hidden now that it is empty, and were added
        // to the fourth: 1 + 2 = 3.
        assertEquals("1,1,,3", badges(mine));
    }

    @Test
    public void backOnTheTabAfterAnotherLogInShowsThatUsersPoints() {
        // The controller is kept, not just the activity, because the test needs to pause and
        // resume the same MainActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragmentTargetTag", "mine")).setup();
        Ui.settle();
        View mine = controller.get().getSupportFragmentManager().findFragmentByTag("mine").getView();
        assertEquals("120", ((TextView) mine.findViewById(R.id.mineIntegral)).getText().toString());
        // This switches to user 2 while the tab is still on screen, with no new activity.
        Ui.logIn(2, "小王");
        // Pause and resume are the only trigger here, so the tab must reread the logged-in user
        // and its points in onResume.
        controller.pause().resume();
        Ui.settle();
        // The nickname, the 35 points and Contants.API.USER_ID must all reflect user 2 after the
        // resume.
        assertEquals("小王 35 2", ((TextView) mine.findViewById(R.id.mineNickName)).getText() + " "
                + ((TextView) mine.findViewById(R.id.mineIntegral)).getText() + " " + Contants.API.USER_ID);
    }

    @Test
    public void customerServiceOpensTheChatListWhoseRowsOpenTheChat() {
        // The AppChat click shows the customer-service sheet inside main; idling lets it finish
        // appearing.
        mine().findViewById(R.id.AppChat).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.mineKeFuCancel).performClick();
        shadowOf(getMainLooper()).idle();
        // After Cancel, the sheet's online entry is gone from main's view tree, not merely hidden.
        assertNull(main.findViewById(R.id.mineKeFuOnline));
        main.findViewById(R.id.AppChat).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.mineKeFuOnline).performClick();
        // The online entry starts AppChatListActivity; next checks the class and builds it from
        // that intent.
        Activity chats = next(main, AppChatListActivity.class);
        // The chat list has exactly two rows, read one shop name per line.
        assertEquals("本地鲜果铺\n吞鼠生鲜超市\n", column(chats.getWindow().getDecorView(), R.id.app_chat_list, R.id.app_chat_list_shop_name));
        row(chats.getWindow().getDecorView(), R.id.app_chat_list, 1).performClick();
        Intent chat = shadowOf(chats).getNextStartedActivity();
        assertEquals(AppChatActivity.class.getName(), chat.getComponent().getClassName());
        // Row 1 opens the chat for the second shop, so the shopName extra must come from the
        // tapped row, not the first one.
        assertEquals("吞鼠生鲜超市", chat.getStringExtra("shopName"));
    }
}

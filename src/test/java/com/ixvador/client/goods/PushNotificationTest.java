/*
 * Drives the broadcast receiver with push-style intents and checks the notifications it posts,
 * through Robolectric's shadow notification manager. Each push sends an explicit broadcast
 * carrying the channel, title, content, shop id and goods id, then idles the main looper so the
 * receiver has run before any check. The first test follows the notification's tap intent into a
 * fully loaded goods detail. The second counts what channels 1 and 2 leave behind.
 */
package com.ixvador.client.goods;

import com.ixvador.client.Ui;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixvador.client.MyBroadcastReceiver;
import com.ixvador.client.R;
import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static android.os.Looper.getMainLooper;
import static com.ixvador.client.goods.Steps.detail;
import static com.ixvador.client.goods.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The push service's broadcast to MyBroadcastReceiver: a notification whose tap opens the goods detail. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the real notification service, taken after log-in; it records each posted
     * notification under its id.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void logIn() {
        Ui.logIn(1, "演示用户");
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushPostsNotificationWhoseTapOpensTheGood() {
        push("0", "101");
        assertEquals(1, notifications.size());
        // The notification id is the pushed goodId, so 101 here.
        Notification n = notifications.getNotification(101);
        assertEquals("限时特价", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("菠菜今日特价", n.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(GoodsDetailActivity.class.getName(), tap.getComponent().getClassName());
        // detail waits until the goods, shop and review answers have filled the screen, so the
        // title and shop name below are the loaded values.
        GoodsDetailActivity d = detail(tap);
        assertEquals("菠菜", text(d, R.id.goodDetailTitle));
        assertEquals("吞鼠生鲜超市", text(d, R.id.good_detail_shopName));
    }

    @Test
    public void onlyChannelsZeroAndOneNotify() {
        push("1", "101");
        push("2", "102");
        // Channel "1" posts one notification and channel "2" posts none, so the count is 1.
        assertEquals(1, notifications.size());
    }

    private void push(String channelId, String goodId) {
        app.sendBroadcast(new Intent(app, MyBroadcastReceiver.class).putExtra("channelId", channelId)
                .putExtra("notificationTitle", "限时特价").putExtra("notificationContent", "菠菜今日特价")
                .putExtra("shopId", "1").putExtra("goodId", goodId));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // caller's checks.
        shadowOf(getMainLooper()).idle();
    }
}

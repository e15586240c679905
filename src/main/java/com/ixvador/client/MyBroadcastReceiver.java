/*
 * Turns a received broadcast into a system notification that opens a product detail screen.
 * onReceive reads the channel, title, text, shop id and good id from the extras. For channel "0"
 * or "1" it hands them to initNotification, which builds the tap intent and posts the
 * notification.
 */
package com.ixvador.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvador.client.activity.goodDetail.GoodsDetailActivity;

/**
 * 接收推送广播并弹出通知
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Broadcasts without extras are ignored. With extras, channelId must be present, and
        // values other than "0" and "1" produce no notification.
        if(bundle != null) {
            String channelId = bundle.getString("channelId");
            String notificationTitle = bundle.getString("notificationTitle");
            String notificationContent = bundle.getString("notificationContent");
            String shopId = bundle.getString("shopId");
            String goodId = bundle.getString("goodId");
            System.out.println("【channelId】"+channelId);
            if(channelId.equals("0")){
                initNotification(context,notificationTitle,notificationContent,shopId,goodId);
            }else if (channelId.equals("1")){
                initNotification(context,notificationTitle,notificationContent,shopId,goodId);
            }
        }
    }


    /**
     * The good id must be a decimal integer string, since it is parsed for both the PendingIntent
     * request code and the notification id.
     */
    private void initNotification(Context context,String notificationTitle,String notificationContent,String shopId,String goodId) {
        Integer NotificationId = (int) Math.random() * 1000 + 1;


        Intent resultIntent = new Intent(context, GoodsDetailActivity.class);
        resultIntent.putExtra("shopId",shopId);
        resultIntent.putExtra("goodId",goodId);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets the activity start from a receiver's context, and CLEAR_TASK clears the
        // existing task before the detail screen is shown.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With FLAG_UPDATE_CURRENT and the good id as request code, a later push for the same good
        // replaces the stored shopId and goodId extras in the pending intent.
        PendingIntent pending = PendingIntent.getActivity(context, Integer.parseInt(goodId), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(notificationTitle)//设置通知栏标题
                .setSmallIcon(R.drawable.logo) //设置通知小ICON
                .setContentText(notificationContent) //通知栏内容
                .setWhen(System.currentTimeMillis()) //设置通知时间
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pending);
        // Using the good id as the notification id makes a new push for the same good update the
        // existing notification, so two pushes for good 42 leave one entry.
        nm.notify(Integer.parseInt(goodId), builder.build());
    }
}

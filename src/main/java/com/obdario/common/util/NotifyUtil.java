/*
 * Builds and posts the app's system notifications: an ongoing chat notification refreshed through
 * one shared builder, a high-priority incoming-call notification with a full-screen intent, and a
 * general builder for other messages. Channels are created on Android O and later, either from an
 * id and importance or, for chat, with sound and vibration chosen from a message type. Several
 * methods reach resources and the NotificationManager through ApplicationBase.instance, so it must
 * be non-null when they run.
 */
package com.obdario.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.pushlib.RomDetector;
import com.ms.rensavio.R;

public class NotifyUtil {

    /**
     * Created on the first showChatNotification call and reused afterwards, so every chat update
     * edits one builder and any setting made once stays for later calls.
     */
    static NotificationCompat.Builder chatNotificationBuilder;

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static String getLocalChannelVersion() {
        // Returns the stored channel version string, or "1" when the preference holds none.
        return PreferenceHelper.getInstance().getStringWithDefault("chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION", "1");
    }

    /**
     * Returns a builder on the chat channel without posting it; largeIcon is a drawable resource
     * id decoded to a bitmap, and the caller posts the result under its own id.
     */
    public static NotificationCompat.Builder buildNotification(int largeIcon, String title, String text, int nCount, PendingIntent contentIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationBase.instance, ActivityManager2.chatChannelId);
        builder.setSmallIcon(R.drawable.ms_notice_logo);//设置小图标（必须设置图标，否则通知不显示）
        builder.setContentTitle(title);//设置标题
        builder.setContentText(text);//设置内容
        builder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), largeIcon));
        builder.setContentInfo(nCount + "个消息：");
        builder.setContentInfo("");//设置ContentInfo
        builder.setContentIntent(contentIntent);//设置内容Intent
        builder.setOngoing(false);//设置可侧滑移除
        builder.setAutoCancel(true);//设置点击后自动取消
        builder.setLights(0xFF0000, 200, 200);//设置指示灯
        return builder;
    }

    /**
     * Any exception, such as one from a null ApplicationBase.instance, is printed and not thrown.
     */
    public static void cancelNotification(int notificationId) {
        try {
            NotificationManager nm = (NotificationManager) ApplicationBase.instance.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the chat notification under nId; a later call with the same nId replaces the shown
     * one, so one entry stays in the shade while its text changes.
     */
    public static void showChatNotification(int nId, String text, Bitmap bitmap, String userid) {
        if (chatNotificationBuilder == null) {
            // The channel must exist from Android O on; low importance keeps the per-second updates silent.
            createChannel(ApplicationBase.instance, ActivityManager2.chatChannelId, "聊天", NotificationManager.IMPORTANCE_LOW);
            chatNotificationBuilder = new NotificationCompat.Builder(ApplicationBase.instance, ActivityManager2.chatChannelId);
        }
        chatNotificationBuilder.setSmallIcon(R.drawable.ms_notice_logo);//设置小图标
        chatNotificationBuilder.setContentTitle("正在嗨聊中..");//设置通知标题
        chatNotificationBuilder.setTicker("正在嗨聊中..");//设置通知栏显示内容
        chatNotificationBuilder.setContentText(text);//通知内容
        // A null bitmap falls back to the obdario_icon drawable.
        chatNotificationBuilder.setLargeIcon(bitmap == null ? BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.obdario_icon) : bitmap);
        chatNotificationBuilder.setOngoing(true);//设置不可侧滑移除
        chatNotificationBuilder.setAutoCancel(true);//设置点击后自动取消

        Intent newIntent = new Intent(ApplicationBase.instance, NewChatActivity.class);
        newIntent.putExtra("userid", userid);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent to
        // NewChatActivity, whose userid extra is replaced by the newest value.
        PendingIntent newContentIntent = PendingIntent.getActivity(ApplicationBase.instance, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        chatNotificationBuilder.setContentIntent(newContentIntent);

        //通过Builder获得Notification对象
        Notification notification = chatNotificationBuilder.build();
        // Assignment replaces the flags build() derived from the builder, leaving only the ongoing
        // flag set.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ms_logo40;

        NotificationManager notificationManager = getNotificationManager(ApplicationBase.instance);

        notificationManager.notify(nId, notification);//Id用来唯一标识Notification的值
    }

    /**
     * 显示来电响铃 -- 全屏intent
     */
    public static void showCallNotification(Context context, Intent intent, String title, String text, String callChannelId) {
        Logger.debugWithTag("NotifyUtil", "RensaVio-notificationQ");
        // The same PendingIntent serves as both the full-screen and the tap intent; request code 0
        // with FLAG_UPDATE_CURRENT reuses one instance and swaps in the latest intent's extras.
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notificationQ = new NotificationCompat.Builder(context, callChannelId)
                .setSmallIcon(R.drawable.ms_logo40)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_CALL)
                .setFullScreenIntent(fullScreenPendingIntent, true)
                .setContentIntent(fullScreenPendingIntent)
                .setAutoCancel(true)
                .setChannelId(callChannelId)
                .setSound(null)
                .build();
        NotificationManager notificationManager = getNotificationManager(ApplicationBase.instance);

        // The channel is created before posting, at high importance so the full-screen intent can
        // show; repeating the call with an existing id does not reset settings the channel already
        // has.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel notificationChannel = new NotificationChannel(callChannelId, "爱聊来电",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (notificationManager != null) {
            // The fixed id 100007 means a new call notification replaces any earlier one.
            notificationManager.notify(100007, notificationQ);
        }
    }

    /**
     * Does nothing below Android O, where channels do not exist; only the chat_0x7 channel gets
     * the message_outside raw sound, and any other id keeps the default sound.
     */
    public static void createChannel(Context context, String id, String name, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel(id, name, importance);

            if ("chat_0x7".equals(id)) {
                // The URI names the raw file by its numeric resource id after the package name and
                // "/raw/".
                Uri sound = Uri.parse(new StringBuilder("android.resource://").append(ApplicationBase.instance.getPackageName()).append("/raw/").append(R.raw.message_outside).toString());
                channel.setSound(sound, null);
            }
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The channel id is message + "_" + key, while message alone picks sound and vibration; for
     * example "chat_local_0x3" with key "2" gives channel "chat_local_0x3_2", silent but
     * vibrating. Unmatched messages keep default settings.
     */
    public static void createChatChannel(Context context, String message, String key, String name, int level) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel(message + "_" + key, name, level);

            String id = message;
            switch (id) {
                case "chat_local_0x1":
                    Uri sound = Uri.parse(new StringBuilder("android.resource://").append(ApplicationBase.instance.getPackageName()).append("/raw/").append(R.raw.msg_recv).toString());
                    channel.setSound(sound, null);
                    channel.enableVibration(true);
                    // Android reads the pattern as off, then on: wait 100 ms, then vibrate 500 ms.
                    channel.setVibrationPattern(new long[]{100, 500});
                    break;
                case "chat_local_0x2":
                    Uri soundW = Uri.parse(new StringBuilder("android.resource://").append(ApplicationBase.instance.getPackageName()).append("/raw/").append(R.raw.msg_recv).toString());
                    channel.setSound(soundW, null);
                    channel.enableVibration(false);
                    break;
                case "chat_local_0x3":
                    channel.setSound(null, null);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[]{100, 500});
                    break;
                case "chat_local_0x4":
                    channel.setSound(null, null);
                    channel.enableVibration(false);
                    break;
                default:
                    break;
            }
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 是否为 标准设备  小米 oppo vivo 视为 非标准设备
     */
    public static boolean isStandardRom() {
        String romType = RomDetector.getRomType();
        // A null or any other ROM type counts as standard; only the three listed types return
        // false.
        return !("sys_oppo".equals(romType) || "sys_miui".equals(romType) || "sys_vivo".equals(romType));
    }
}

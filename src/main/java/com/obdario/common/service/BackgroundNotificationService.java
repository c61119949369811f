/*
 * Runs a started service that, on Android 8.0 and above, registers a silent notification channel
 * and promotes itself to the foreground with a persistent notification. Tapping the notification
 * opens AppTagActivity with a "common_key_tag" extra. The notification text comes from the app
 * configuration's float item settings. On older versions onCreate only logs.
 */
package com.obdario.common.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.activity.AppTagActivity;

import java.util.UUID;

/**
 * 以常驻前台通知运行的Service
 */
public class BackgroundNotificationService extends Service {

    public static boolean isRunning;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only in started mode.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.info("");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "msg_common_service";
            String channelName = "消息服务";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            // Clearing the sound and vibration keeps the notification silent even though the
            // channel has high importance.
            channel.setSound(null, null);
            channel.enableVibration(false);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Intent intent = new Intent(this, AppTagActivity.class);
            intent.putExtra("common_key_tag","");
            // A random request code gives this PendingIntent a request code that is unlikely to
            // match an earlier one from this service.
            int requestCode = Math.abs(UUID.randomUUID().hashCode());
            PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.appContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String content = "";

            // Without a float item setting, the notification text stays an empty string.
            if (ApplicationBase.getAppConfig().getSetting_float_item() != null) {
                content = StringUtils.trimOrEmpty(ApplicationBase.getAppConfig().getSetting_float_item().getPermanent_tips_text());
            }

            // The same id is used for each startForeground call here, so repeated creation shows
            // one notification rather than stacking new ones.
            startForeground(100008, new Notification.Builder(this, channelId)
                    .setContentTitle("星语")
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ms_notice_logo)
                    .build());
        }
    }
}

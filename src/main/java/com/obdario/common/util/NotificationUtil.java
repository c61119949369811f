package com.obdario.common.util;

import android.content.Context;

/** Notification settings of the app. */
public class NotificationUtil {

    public static void openNotificationSettings(Context context) {
        AppUtils.openNotificationSettings(context);
    }
}

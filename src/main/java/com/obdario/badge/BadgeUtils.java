/*
 * Keeps an unread count in app preferences under "badge" and shows it on the launcher icon.
 * increaseBadge, refreshBadge and reduceBadge go through setBadge. setBadge adds the new count
 * from ApplicationBase.concernedDPInfo and then, by the ROM name from ImageUtils, calls either a
 * Huawei or an OPPO launcher content provider; for any other ROM it does nothing. The notification
 * variants store the count and instead set it on the given Notification by reflection. Every entry
 * point except refreshBadge returns without effect while IICallService.foregroundState is 1.
 */
package com.obdario.badge;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.service.IICallService;

/**
 * 应用图标角标工具类
 */
public class BadgeUtils {
    /**
     * 未读消息数加一
     */
    public static void increaseBadge() {
        // In state 1 the stored count is left as it is, so arrivals during that time never add to
        // the badge.
        if (IICallService.foregroundState == 1) {
            return;
        }
        int whiteCount = AppPrefs.getInt("badge", 0);
        // Read, add one, write back: a stored 3 becomes 4, and setBadge(4) follows.
        ++whiteCount;
        AppPrefs.putInt("badge", whiteCount);
        setBadge(whiteCount);
    }

    /**
     * 按已保存的角标数重新设置角标
     */
    public static void refreshBadge() {
        int badgenumber = AppPrefs.getInt("badge", 0);
        setBadge(badgenumber);
    }

    /**
     * 功能  设置桌面角标
     *
     * @param count 角标数量
     */
    private static void setBadge(int count) {
        // Only the displayed value includes the extra count: with 4 stored and getNewCount()
        // returning 2, the launcher shows 6 while the preference keeps 4.
        count += ApplicationBase.concernedDPInfo.getNewCount();
        AppLogs.log(Log.WARN, "BadgeUtils", "setBadge" + count);
        if ("EMUI".equals(ImageUtils.getRomName())) { // 华为手机
            try {
                Bundle bundle = new Bundle();
                bundle.putString("package", ApplicationBase.instance.getPackageName());
                Context context = ApplicationBase.instance;
                PackageManager packageManager = context.getPackageManager();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setPackage(context.getPackageName());
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The Huawei provider needs the class name of this package's launcher activity as
                // well as the package name.
                ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // 设置默认的Activity
                if (resolveInfo == null) {
                    // Retries without the MATCH_DEFAULT_ONLY filter; if this is still null, the
                    // next line throws NullPointerException, the catch below handles it, and no
                    // badge is set.
                    resolveInfo = packageManager.resolveActivity(intent, 0);
                }
                bundle.putString("class", resolveInfo.activityInfo.name);
                bundle.putInt("badgenumber", count);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
                AppLogs.log(Log.WARN, "BadgeUtils", "更新华为角标:" + count);
            } catch (Exception e) {
                AppLogs.log(Log.WARN, "BadgeUtils", "更新华为角标异常");
            }
        } else if ("OPPO".equals(ImageUtils.getRomName())) {
            AppLogs.log(Log.WARN, "BadgeUtils", "oppo_badge=" + count);
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("app_badge_count", count);
                ApplicationBase.instance.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, bundle);
            } catch (Exception e) {
                AppLogs.log(Log.WARN, "BadgeUtils", "error==" + e.getLocalizedMessage());
            }
        }
    }

    public static void increaseBadgeWithNotification(Notification notification) {
        if (IICallService.foregroundState == 1) {
            return;
        }
        int whiteCount = AppPrefs.getInt("badge", 0);
        ++whiteCount;
        AppPrefs.putInt("badge", whiteCount);
        setNotificationBadge(whiteCount, notification);
    }

    public static void setBadgeWithNotification(int count, Notification notification) {
        if (IICallService.foregroundState == 1) {
            return;
        }
        // Overwrites the stored count with the given absolute value instead of adding to it.
        AppPrefs.putInt("badge", count);
        setNotificationBadge(count, notification);
    }

    public static void reduceBadge(int count) {
        AppLogs.log(Log.WARN, "Sam", "oppo_badge==" + "setBadge_reduceBadge");
        if (IICallService.foregroundState == 1) {
            return;
        }
        // Sets the count rather than subtracting: reduceBadge(2) with 5 stored leaves 2 stored,
        // and setBadge(2) shows 2 plus the new count.
        AppPrefs.putInt("badge", count);
        setBadge(count);
    }

    /**
     * 通过反射设置通知的角标数，失败时忽略。
     */
    private static void setNotificationBadge(int count, Notification notification) {
        try {
            // The field is looked up on the Notification's runtime class. If it does not exist or
            // is not accessible, the exception lands in the empty catch, and only the stored count
            // changes.
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            miuiNotification.getClass().getDeclaredMethod("setMessageCount", Integer.TYPE).invoke(miuiNotification, count);
        } catch (Exception e) {
        }
    }
}

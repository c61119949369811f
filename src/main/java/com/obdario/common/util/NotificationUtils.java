/*
 * Reports whether the app may post notifications, using the application object held in
 * ApplicationBase.instance. On API 24 and up it asks NotificationManagerCompat directly. On older
 * releases it looks up AppOpsManager's checkOpNoThrow method and OP_POST_NOTIFICATION field by
 * reflection, then compares the op mode for this app's uid and package with MODE_ALLOWED.
 */
package com.obdario.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.core.app.NotificationManagerCompat;

import com.obdario.control.init.ApplicationBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils {
    public static boolean isNotificationEnabled() {
        // This is also the result when the reflective path throws, because the empty catch below
        // leaves it untouched, so any lookup failure reports notifications as enabled.
        boolean isOpened = true;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            NotificationManagerCompat manager = NotificationManagerCompat.from(ApplicationBase.instance);
            boolean isOpenedSupport = manager.areNotificationsEnabled();
            return isOpenedSupport;
        }
        AppOpsManager mAppOps = (AppOpsManager) ApplicationBase.instance.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = ApplicationBase.instance.getApplicationInfo();
        String pkg = ApplicationBase.instance.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        // 低版本通过反射调用AppOpsManager.checkOpNoThrow判断
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // For a static field the argument to Field.get is ignored. The int read here is the op
            // code passed to checkOpNoThrow.
            int value = (int)opPostNotificationValue.get(Integer.class);
            int isOpen = ((Integer)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg)).intValue();
            isOpened = isOpen==AppOpsManager.MODE_ALLOWED?true:false;

        } catch (Exception e) {
        }
        return isOpened;
    }


}

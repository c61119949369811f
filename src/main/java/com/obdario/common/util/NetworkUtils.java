package com.obdario.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import com.obdario.control.init.ApplicationBase;

import java.lang.reflect.Method;

/**
 * The state of the "start in background / show pop-ups from the background" permission that
 * MIUI keeps: 0 allowed, 1 refused, -1 not a system that has it.
 */
public class NetworkUtils {

    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    public static int getStatus() {
        if (!AppUtils.isManufacturer(AppUtils.MANUFACTURER_XIAOMI) || ApplicationBase.instance == null) {
            return -1;
        }
        try {
            Context context = ApplicationBase.instance;
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object result = method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Binder.getCallingUid(), context.getPackageName());
            return result instanceof Integer && (Integer) result == AppOpsManager.MODE_ALLOWED ? 0 : 1;
        } catch (Exception e) {
            return -1;
        }
    }
}

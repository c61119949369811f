/*
 * A singleton that shows one text toast at a time on the main thread. Each show cancels the last
 * toast it showed, and calls from other threads are posted to a Handler on the main looper. The
 * toast field is read and written only inside that main-thread runnable.
 */
package com.obdario.control.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obdario.control.init.ApplicationBase;

/**
 * 提示单例：duration 为 1 时长提示，其它为短提示
 */
public class ToastHelper {

    private static ToastHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Toast toast;

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public static ToastHelper getDefault() {
        return getInstance();
    }

    public void show(Context context, String str) {
        show(context, str, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the string right away, so context must not be null here.
     */
    public void show(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public void show(final Context context, final String str, final int duration) {
        // Null or empty text shows nothing.
        if (str == null || str.length() == 0) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Context ctx = context != null ? context.getApplicationContext() : ApplicationBase.instance;
                if (ctx == null) {
                    return;
                }
                if (toast != null) {
                    toast.cancel();
                }
                // Toast.LENGTH_LONG equals 1, so passing it gives a long toast; any other value,
                // such as 3500, gives a short one.
                toast = Toast.makeText(ctx, str, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void showToast(Context context, String str) {
        show(context, str, Toast.LENGTH_SHORT);
    }

    public void showToast(Context context, String str, int duration) {
        show(context, str, duration);
    }
}

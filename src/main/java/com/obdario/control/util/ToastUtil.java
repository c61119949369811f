/*
 * Static toast helpers that build either a plain text toast or a centered view with an optional
 * icon above the text. Both kinds share lastToast, so any new toast cancels the previous one of
 * either kind. The work always runs on the main thread: directly when the caller is already there,
 * and otherwise posted through a Handler on the main looper. This keeps lastToast on that one
 * thread.
 */
package com.obdario.control.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.control.init.ApplicationBase;

/**
 * 提示工具类：任何线程都可以调用，提示在主线程显示
 */
public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Toast lastToast;

    /**
     * show, the one-argument showToast and a(String) all give a short toast at the default
     * position.
     */
    public static void show(String str) {
        showToast(str, Toast.LENGTH_SHORT, -1);
    }

    public static void showToast(String str) {
        showToast(str, Toast.LENGTH_SHORT, -1);
    }

    public static void a(String str) {
        showToast(str, Toast.LENGTH_SHORT, -1);
    }

    /**
     * i is the duration and i2 is the y offset, as in showToast(String, int, int).
     */
    public static void a(String str, int i, int i2) {
        showToast(str, i, i2);
    }

    /**
     * yOffset 小于 0 时用默认位置
     */
    public static void showToast(final String str, final int duration, final int yOffset) {
        // Null or empty text shows nothing; this check runs on the caller's thread.
        if (str == null || str.length() == 0) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Always uses ApplicationBase.instance; until it is set, the toast is skipped
                // without notice.
                Context context = ApplicationBase.instance;
                if (context == null) {
                    return;
                }
                if (lastToast != null) {
                    lastToast.cancel();
                }
                // duration goes to Toast.makeText unchanged, unlike ToastHelper, which maps it.
                Toast toast = Toast.makeText(context, str, duration);
                // 0 counts as a custom offset and puts the toast at the very bottom; only negative
                // values keep the default position.
                if (yOffset >= 0) {
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
                }
                lastToast = toast;
                toast.show();
            }
        });
    }

    /**
     * 带图标的提示
     */
    public static void showToast(final Context context, final String str, final int icon) {
        if (str == null || str.length() == 0) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context ctx = context != null ? context.getApplicationContext() : ApplicationBase.instance;
                if (ctx == null) {
                    return;
                }
                LinearLayout layout = new LinearLayout(ctx);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                // 16 dp converted to pixels, for example 32 px at density 2.0.
                int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
                layout.setPadding(pad, pad, pad, pad);
                layout.setBackgroundColor(0xCC000000);
                // An icon of 0 means no icon, so only the text is shown.
                if (icon != 0) {
                    ImageView imageView = new ImageView(ctx);
                    imageView.setImageResource(icon);
                    layout.addView(imageView);
                }
                TextView textView = new TextView(ctx);
                textView.setText(str);
                textView.setTextColor(0xFFFFFFFF);
                textView.setGravity(Gravity.CENTER);
                layout.addView(textView);
                if (lastToast != null) {
                    lastToast.cancel();
                }
                // A toast with a custom view is always short and centered, whatever the caller
                // asks for.
                Toast toast = new Toast(ctx);
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                lastToast = toast;
                toast.show();
            }
        });
    }

    /**
     * This method and the next two are aliases for the icon toast.
     */
    public static void showIconToast(Context context, String str, int icon) {
        showToast(context, str, icon);
    }

    public static void showToastWithIcon(Context context, String str, int icon) {
        showToast(context, str, icon);
    }

    public static void showWithIcon(Context context, String str, int icon) {
        showToast(context, str, icon);
    }

    /**
     * Runs inline on the main thread, so the toast appears at once; other threads post the work
     * and return before the toast shows.
     */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}

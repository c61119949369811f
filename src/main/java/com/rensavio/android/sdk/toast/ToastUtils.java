/*
 * Shows toasts through static state that init must set first, on the main thread: the application
 * context and a main-looper Handler. showToast drops empty messages, and drops non-forced ones
 * while CollectionUtils.isAppForeground reports the app is not in front. It also drops a message
 * equal to the last one shown within 2000 ms. Calls from other threads are packed into a Message
 * and replayed on the main thread, where the checks run again, and only main-thread calls record
 * lastMessage and lastShowTime. Positive ids reuse and update one cached Toast per id.
 */
package com.rensavio.android.sdk.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lib.android.common.utils.CollectionUtils;

import com.rensavio.android.sdk.R;

public class ToastUtils {
    private static Context appContext;
    private static Handler mainHandler;
    private static long lastShowTime;
    private static String lastMessage;
    private static SparseArray<Toast> toastCache = new SparseArray<Toast>();

    private static void showToast(int gravity, int id, String message, boolean force) {
        if (CollectionUtils.isEmpty(message)) {
            return;
        }
        if (!force && !CollectionUtils.isAppForeground(appContext)) {
            return;

        }

        // 重复toast 2秒内不显示
        if (Long.valueOf(System.currentTimeMillis() - lastShowTime) < 2000) {
            if (message != null && message.equals(lastMessage)) {
                return;
            }
        }

        // 非主线程时转到主线程显示
        if (!isMainThread()) {
            // arg1 carries the id, arg2 carries the force flag as 1 or 0, and obj carries the
            // text; handleMessage unpacks them in that order.
            Message msg = mainHandler.obtainMessage();
            msg.arg1 = id;
            msg.arg2 = 0;
            if (force) {
                msg.arg2 = 1;
            }
            msg.obj = message;
            msg.sendToTarget();
            return;
        }

        lastMessage = message;
        lastShowTime = System.currentTimeMillis();

        // 长度超过50用长Toast
        int duration = (message.length() <= 50) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        // 只缓存ID非零toast
        if (id > 0) {
            Toast toast = toastCache.get(id);
            if (toast == null) {
                synchronized (ToastUtils.class) {
                    toast = Toast.makeText(appContext, message, duration);
                    toastCache.put(id, toast);
                }
            } else {
                toast.setText(message);
                toast.setDuration(duration);
            }

            // Gravity is set again on each show because a cached Toast may be reused by a call
            // with another gravity.
            toast.setGravity(gravity, 0, 0);
            toast.show();
        } else {
            Toast.makeText(appContext, message, duration).show();
        }
    }

    public static void showCenter(String message) {
        // The fixed id 2 makes every centered toast share one cached Toast, so a new message
        // updates it instead of building another.
        showToast(Gravity.CENTER_VERTICAL, 2, message, false);
    }

    public static void showBottom(String message) {
        showToast(Gravity.BOTTOM, 0, message, false);
    }

    public static void show(String message) {
        showBottom(message);
    }

    public static void showToast(String message) {
        showBottom(message);
    }

    /**
     * Builds a fresh toast from the sdk_toast layout with an icon, inflated with the caller's
     * context. Unlike showToast it has no thread hop and no force option, but it shares the same
     * duplicate window and last-message state.
     */
    public static void showCustom(Context context, String text, int drawableId) {
        if (CollectionUtils.isEmpty(text)) {
            return;
        }
        if (!CollectionUtils.isAppForeground(appContext)) {
            return;

        }
        // 重复toast 2秒内不显示
        if (Long.valueOf(System.currentTimeMillis() - lastShowTime) < 2000) {
            if (text != null && text.equals(lastMessage)) {
                return;
            }
        }

        lastMessage = text;
        lastShowTime = System.currentTimeMillis();

        // 引用sdk_toast布局
        Toast toast = new Toast(context);
        View layout = View.inflate(context, R.layout.sdk_toast, null);
        // 提示内容文本
        TextView textView = (TextView) layout.findViewById(R.id.tv_msg);
        // 提示icon
        ImageView ivTips = (ImageView) layout.findViewById(R.id.iv_tips);
        ivTips.setImageResource(drawableId);

        // 设置 toast显示的文本内容
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
        //Toast的显示时间
        toast.setDuration(Toast.LENGTH_SHORT);
        // 设置toast的显示位置
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // 设置toast的View层次结构
        toast.setView(layout);
        // 显示toast
        toast.show();
    }

    public static void init(Context context) {
        if (!isMainThread()) {
            // Without this check, the no-arg Handler below would bind to this thread's looper, or
            // fail if the thread has none.
            throw new RuntimeException("must call in main thread!");
        }

        appContext = context;
        // Created on the main thread, as checked above, so handleMessage runs showToast on the
        // main looper.
        mainHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                showToast(Gravity.BOTTOM, msg.arg1, (String) msg.obj, msg.arg2 == 1);
            }
        };
    }

    private static boolean isMainThread() {
        Looper looper = Looper.myLooper();
        // A thread with no Looper cannot be the main thread.
        if (looper == null) {
            return false;
        }
        return looper == Looper.getMainLooper();
    }
}

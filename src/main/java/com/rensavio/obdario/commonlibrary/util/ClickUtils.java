package com.rensavio.obdario.commonlibrary.util;

import android.os.Looper;

/**
 * @类名 ClickUtils
 */
public class ClickUtils {

    // 防止重复点击事件判断计数
    private static long lastClickTime = 0L;

    /**
     * @描述   //判断是否主线程
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * @描述   //防止重复点击事件
     */
    public static boolean isFastClick() {
        // One static timestamp is shared by all callers. It is updated even on a fast click, so
        // taps every 400 ms keep returning true.
        long time = System.currentTimeMillis();
        boolean flag = (time - lastClickTime) < 500L;
        lastClickTime = time;
        return flag;
    }

    /** The same as isFastClick(), with the interval in milliseconds given by the caller. */
    public static boolean isFastClick(long interval) {
        long time = System.currentTimeMillis();
        boolean flag = (time - lastClickTime) < interval;
        lastClickTime = time;
        return flag;
    }

}

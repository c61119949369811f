package com.rensavio.android.sdk.utils.log;

import com.rensavio.android.sdk.log.Logger;

/**
 * Debug log lines, written only when logging is enabled (see Logger).
 */
public class LogUtils {

    public static void debug(String msg) {
        Logger.debug(msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debugWithTag(tag, msg);
    }

    public static void info(String msg) {
        Logger.debug(msg);
    }

    public static void info(String tag, String msg) {
        Logger.debugWithTag(tag, msg);
    }

    /** A line under tag, filed under business. */
    public static void info(String tag, String business, String msg) {
        Logger.debugBusiness(tag, business, msg);
    }

    public static void log(String tag, String msg) {
        Logger.debugWithTag(tag, msg);
    }

    public static void e(String msg) {
        Logger.error(msg);
    }
}

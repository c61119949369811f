package com.rensavio.obdario.commonlibrary.core;

import com.rensavio.android.sdk.log.Logger;

/**
 * Debug log lines, and error reports that are also written to the report file (see Logger).
 */
public class AppLogger {

    private static final String TAG = "AppLogger";

    public static void log(String tag, String msg) {
        Logger.debugWithTag(tag, msg);
    }

    public static void reportError(String code, String msg) {
        Logger.debugBusinessReport(TAG, code, msg, true);
    }

    public static void reportErrorCode(String code) {
        Logger.debugBusinessReport(TAG, "errorCode", code, true);
    }
}

package com.rensavio.obdario.commonlibrary.core;

import com.rensavio.android.sdk.log.Logger;

/**
 * Debug log lines, written only when logging is enabled (see Logger).
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Logger.debugWithTag(tag, msg);
    }
}

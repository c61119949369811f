package com.rensavio.android.sdk.utils;

import com.rensavio.android.sdk.log.Logger;

/**
 * Null-safe checks of texts and lists, and a debug log line.
 */
public class CollectionUtils extends StringUtils {

    public static void log(String msg) {
        Logger.debug(msg);
    }
}

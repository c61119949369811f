/*
 * Mutable static SDK settings. Logger copies debugEnabled and reportKey when it first loads, so
 * set them before any logging.
 */
package com.rensavio.android.sdk.app;

import android.content.Context;

public class SdkConfig {
    public static boolean debugEnabled;
    public static String reportKey = "";
    /**
     * 一个全局的 SDK Context
     */
    public static Context appContext;
}

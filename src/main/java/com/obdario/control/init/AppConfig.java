package com.obdario.control.init;

import com.google.android.gms.common.internal.c_2;

/**
 * 应用设置（与 c_2 同一个设置存储）
 */
public class AppConfig {

    public static String getString(String key, String def) {
        return c_2.getString(key, def);
    }

    public static void putString(String key, String value) {
        c_2.putString(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return c_2.getBoolean(key, def);
    }

    public static long getLong(String key, long def) {
        return c_2.getLong(key, def);
    }
}

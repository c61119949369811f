/*
 * Static helpers that pass string, boolean and long reads, and string writes, straight to AppPrefs
 * with no defaults, caching or key changes of their own.
 */
package com.obdario.control.init;

import com.google.android.gms.common.internal.AppPrefs;

/**
 * 应用设置（与 AppPrefs 同一个设置存储）
 */
public class AppConfig {

    public static String getString(String key, String def) {
        return AppPrefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        AppPrefs.putString(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return AppPrefs.getBoolean(key, def);
    }

    public static long getLong(String key, long def) {
        return AppPrefs.getLong(key, def);
    }
}

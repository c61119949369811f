package com.obdario.control.init;

import com.google.android.gms.common.internal.AppPrefs;

/**
 * 应用设置（与 AppPrefs 同一个设置存储）
 */
public class SharePreferenceHelper {

    public static boolean getBoolean(String key, boolean def) {
        return AppPrefs.getBoolean(key, def);
    }
}

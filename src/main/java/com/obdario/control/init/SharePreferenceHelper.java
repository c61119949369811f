package com.obdario.control.init;

import com.google.android.gms.common.internal.c_2;

/**
 * 应用设置（与 c_2 同一个设置存储）
 */
public class SharePreferenceHelper {

    public static boolean getBoolean(String key, boolean def) {
        return c_2.getBoolean(key, def);
    }
}

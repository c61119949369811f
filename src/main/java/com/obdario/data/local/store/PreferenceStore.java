/*
 * A lazily created, synchronized singleton wraps one boolean flag stored in AppPrefs under a fixed
 * key.
 */
package com.obdario.data.local.store;

import com.google.android.gms.common.internal.AppPrefs;

/**
 * 一键登录是否可用的开关（设置 quick_login_enabled）
 */
public class PreferenceStore {

    private static PreferenceStore instance;

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        AppPrefs.putBoolean("quick_login_enabled", enabled);
    }

    public boolean isEnabled() {
        // true is passed as the default, so quick login counts as enabled until false has been
        // stored.
        return AppPrefs.getBoolean("quick_login_enabled", true);
    }
}

/*
 * Reads the accost label from preferences on every call and falls back to the default when it is
 * missing or empty; greeting mode is only a comparison against that label.
 */
package com.obdario.user;

import com.google.android.gms.common.internal.AppPrefs;

/**
 * 当前用户的显示设置：“搭讪”按钮的叫法（设置 accost_name，默认“搭讪”；为“打招呼”时是打招呼模式）
 */
public class CurrentUserManager {

    private static CurrentUserManager instance;

    public static synchronized CurrentUserManager getInstance() {
        if (instance == null) {
            instance = new CurrentUserManager();
        }
        return instance;
    }

    public String getAccostName() {
        String name = AppPrefs.getString("accost_name", "搭讪");
        return name == null || name.length() == 0 ? "搭讪" : name;
    }

    public boolean isGreetingMode() {
        return "打招呼".equals(getAccostName());
    }
}

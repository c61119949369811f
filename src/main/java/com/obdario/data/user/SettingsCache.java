/*
 * A per-account string cache kept in SharedPreferences, whose file name is settings_cache_
 * followed by the user id. getInstance keeps one instance and replaces it when a different id is
 * passed, treating null as "". Reads return "" for missing keys. Writes use apply, so they reach
 * disk asynchronously while the new value is visible to reads at once. The room-list and CCC
 * helpers and the getString/putString aliases all go through getParam and setParam.
 */
package com.obdario.data.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

/**
 * 每个账号的接口结果缓存（键值）
 */
public class SettingsCache {

    private static final String KEY_ROOM_LIST = "KEY_CHATROOM_LIST";
    private static final String KEY_CCC = "KEY_CCC_PARAM";

    private static SettingsCache instance;

    private final String userid;

    private SettingsCache(String str) {
        this.userid = str == null ? "" : str;
    }

    public static synchronized SettingsCache getInstance(String str) {
        String id = str == null ? "" : str;
        if (instance == null || !instance.userid.equals(id)) {
            instance = new SettingsCache(id);
        }
        return instance;
    }

    public static SettingsCache forUser(String str) {
        return getInstance(str);
    }

    public String getUserid() {
        return userid;
    }

    /**
     * The preferences are looked up on every call rather than held, and ApplicationBase.instance
     * must be set before the first use.
     */
    private SharedPreferences prefs() {
        return ApplicationBase.instance.getSharedPreferences("settings_cache_" + userid, Context.MODE_PRIVATE);
    }

    public String getParam(String key) {
        return prefs().getString(key, "");
    }

    public void setParam(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getParam(key);
    }

    public void putString(String key, String value) {
        setParam(key, value);
    }

    public String getRoomListParam() {
        return getParam(KEY_ROOM_LIST);
    }

    public void setRoomListParam(String value) {
        setParam(KEY_ROOM_LIST, value);
    }

    public String getChatRoomListStr() {
        return getRoomListParam();
    }

    public String getChatRoomList() {
        return getRoomListParam();
    }

    public String getCccParam() {
        return getParam(KEY_CCC);
    }

    public void setCccParam(String value) {
        setParam(KEY_CCC, value);
    }
}

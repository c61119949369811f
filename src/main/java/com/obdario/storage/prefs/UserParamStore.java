/*
 * Wraps the per-account settings cache of one user id. Each getInstance call makes a new wrapper,
 * while the cache itself comes from SettingsCache.getInstance; reads and writes pass straight
 * through to it.
 */
package com.obdario.storage.prefs;

import com.obdario.data.user.SettingsCache;

/**
 * 每个账号的接口结果缓存（同 SettingsCache）
 */
public class UserParamStore {

    private final SettingsCache cache;

    private UserParamStore(String userid) {
        cache = SettingsCache.getInstance(userid);
    }

    public static UserParamStore getInstance(String userid) {
        return new UserParamStore(userid);
    }

    public String getParam(String key) {
        return cache.getParam(key);
    }

    public void setParam(String key, String value) {
        cache.setParam(key, value);
    }
}

package com.rensavio.android.data.db.cache.helper;

import com.rensavio.android.data.db.dao.AppCacheDao;

/**
 * Key/value text cache of the screens, kept in the app cache table (one row per key).
 */
public class CacheHelper {

    private static volatile CacheHelper instance;

    public static CacheHelper getInstance() {
        if (instance == null) {
            synchronized (CacheHelper.class) {
                if (instance == null) {
                    instance = new CacheHelper();
                }
            }
        }
        return instance;
    }

    /** The text stored under key, or "" when there is none. */
    public String getString(String key) {
        return AppCacheDao.getInstance().getCacheJson(key);
    }

    public void putString(String key, String value) {
        AppCacheDao.getInstance().saveCacheJson(key, value);
    }
}

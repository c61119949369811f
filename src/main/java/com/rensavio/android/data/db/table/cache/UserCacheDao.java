package com.rensavio.android.data.db.table.cache;

import com.rensavio.android.data.db.dao.AppCacheDao;

/**
 * Cached values kept per other user (e.g. the last fit-degree result with a user), stored in the
 * app cache table under a key made of the user id and the value's name.
 */
public class UserCacheDao {

    private static volatile UserCacheDao instance = null;

    public static UserCacheDao getInstance() {
        if (instance == null) {
            synchronized (UserCacheDao.class) {
                if (instance == null) {
                    instance = new UserCacheDao();
                }
            }
        }
        return instance;
    }

    private String buildKey(String userId, String key) {
        return "KEY_USER_CACHE_" + userId + "_" + key;
    }

    /** The stored value, "" when there is none. */
    public String getValue(String userId, String key) {
        return AppCacheDao.getInstance().getCacheJson(buildKey(userId, key));
    }

    public void putValue(String userId, String key, String value) {
        AppCacheDao.getInstance().saveCacheJson(buildKey(userId, key), value);
    }
}

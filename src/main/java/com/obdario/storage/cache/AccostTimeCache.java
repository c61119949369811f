/*
 * Holds an account id and, on each lookup, asks that account's user store for the last accost time
 * of another user; this object caches nothing itself.
 */
package com.obdario.storage.cache;

import com.obdario.data.user.UserDao;

/**
 * 最后一次搭讪某人的时间（存于当前账号的用户表）
 */
public class AccostTimeCache {

    private final String ownerId;

    private AccostTimeCache(String ownerId) {
        this.ownerId = ownerId;
    }

    public static AccostTimeCache forUser(String ownerId) {
        return new AccostTimeCache(ownerId);
    }

    public long getAccostTime(String userid) {
        return UserDao.getInstance(ownerId).getAccostTimestamp(userid);
    }
}

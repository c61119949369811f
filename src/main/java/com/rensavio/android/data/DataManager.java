/*
 * Holds a lazily created process-wide singleton that forwards a debug flag to the database layer
 * and resets the cached instances of several dao classes on release. getInstance uses
 * double-checked locking on a volatile field, so concurrent first calls share one object.
 */
package com.rensavio.android.data;

import com.rensavio.android.data.db.DatabaseManager;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.dao.AvatarAlbumDao;
import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.rensavio.android.data.db.dao.DynamicNoticeDb;
import com.rensavio.android.data.db.dao.ExpressionDb;
import com.rensavio.android.data.db.dao.RoomMessageDao;

/**
 * data管理
 */
public class DataManager {
    private volatile static DataManager instance = null;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        // Sets the public static flag on DatabaseManager, so the value applies process-wide no
        // matter which DataManager call sets it.
        DatabaseManager.debug = debug;
    }

    /**
     * 重置各 dao 实例
     */
    public void release() {
        DynamicNoticeDb.resetInstance();
        AppCacheDao.clearInstance();
        ExpressionDb.getInstance().resetInstance();
        RoomMessageDao.getInstance().resetInstance();
        DynamicDraftDao.getInstance().resetInstance();
        AvatarAlbumDao.getInstance().clearInstance();
    }

}

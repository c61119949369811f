/*
 * Stores and reads per-user configuration entries keyed by a string, passing every read and write
 * to a static helper bound to the file "<userId>_users.db". getInstance must run before saveValue
 * or getValues, because it is what assigns that helper. The helper is static and shared, so the
 * last getInstance call decides which user's file all callers touch.
 */
package com.obdario.data.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.UserMsgConfigDao;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.control.init.ApplicationBase;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class KeyValueDao extends BaseDao {
    public static KeyValueDao instance = null;
    public static Lock lock = new ReentrantLock();
    public static UserMsgConfigDao dbHelper = null;

    public KeyValueDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    public static KeyValueDao getInstance(String currentUserId) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new KeyValueDao(UserDatabaseManager.getInstance().getDatabase(currentUserId), ApplicationBase.instance);
            } else {
                // A new instance is made only when the manager returns a different database object
                // for this user, as checked by reference.
                if (instance.database != UserDatabaseManager.getInstance().getDatabase(currentUserId))
                    instance = new KeyValueDao(UserDatabaseManager.getInstance().getDatabase(currentUserId), ApplicationBase.instance);
            }
            // Rebuilt on every call, even for the same user; for user id "42" the file name
            // becomes "42_users.db".
            dbHelper = new UserMsgConfigDao(currentUserId + "_" + "users.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        lock.unlock();

        return instance;
    }

    /*-----------------------------------消息免打扰操作-----------------------------------*/

    /**
     * 保存消息免打扰
     */
    public synchronized boolean saveValue(String key, String value, String msgConfig) {
        return dbHelper.saveConfig(key, value, msgConfig);
    }

    /**
     * 获取消息免打扰
     */
    public synchronized Map<String, String> getValues(String key) {
        return dbHelper.getConfigMap(key);
    }

}

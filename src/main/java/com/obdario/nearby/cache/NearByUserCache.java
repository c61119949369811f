/*
 * Caches lists of nearby users locally, grouped by a tag string. getInstance(userid) must run
 * first: it keeps one shared instance bound to that user's database and points the static usersDb
 * at the user's own users file. saveUsers, deleteUsers and loadUsers all go through usersDb rather
 * than the instance's database. loadUsers reads the list for one tag back by joining the user
 * detail rows to the near-list rows.
 */
package com.obdario.nearby.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.NearbyUserDao;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 本地缓存  Dao 数据库缓存
 */
public class NearByUserCache extends BaseDao {

    private static final String TAG = "NearByUserCache";

    private static NearByUserCache instance;

    /**
     * Static and shared by every instance; it stays null until getInstance has run, so the save,
     * delete and load methods depend on that call.
     */
    private static NearbyUserDao usersDb;

    /**
     * Guards the check-and-replace of the singleton so that two concurrent getInstance calls
     * cannot both build an instance.
     */
    private static Lock dbLock = new ReentrantLock();//锁
    /**
     * SQLiteDatabase指定某个用户的数据库
     *
     * @param db
     */
    public NearByUserCache(SQLiteDatabase db, Context context) {
        super(db, context);
    }


    public static NearByUserCache getInstance(String userid) {

        dbLock.lock();
        try {

            if (null == instance) {
                instance = new NearByUserCache(UserDatabaseManager.getInstance().getDatabase(userid), ApplicationBase.instance);
            } else {

                // The comparison is by reference. When the database object returned for this user
                // is not the one held by the current instance (for example, after a user switch),
                // a new instance replaces it.
                if (instance.database != UserDatabaseManager.getInstance().getDatabase(userid)) {
                    instance = new NearByUserCache(UserDatabaseManager.getInstance().getDatabase(userid), ApplicationBase.instance);
                }
            }
            // This runs on every call, even when the instance is reused, so usersDb always follows
            // the latest userid; for userid "42" the file name is "42_users.db".
            NearByUserCache.usersDb = new NearbyUserDao(userid + "_users.db");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dbLock.unlock();
        return instance;
    }


    /**
     * 保存批量用户列表
     *
     * @param userList
     * @return
     */
    public synchronized boolean saveUsers(List<NearByUserEntity> userList) {

        // Always reports true; the result of saveAll is not examined here.
        usersDb.saveAll(userList);
        return true;
    }

    /**
     * 按 tag 删除批量数据
     *
     * @param tag
     * @return
     */
    public synchronized boolean deleteUsers(String tag) {

        Logger.debugWithTag(TAG, "deleteAll:" + tag);
        // Removes only the rows saved under this tag; rows under other tags are kept.
        usersDb.deleteAllByTag(tag);

        return true;
    }

    /**
     * 按 tag 查询附近用户列表数据
     *
     * @param tag
     * @return
     */
    public synchronized ArrayList<UserBaseInfo> loadUsers(String tag) {

        ArrayList<UserBaseInfo> userList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // 转义单引号，避免 tag 破坏 SQL 语句
            String safeTag = tag == null ? null : tag.replace("'", "''");
            // Near-list rows are returned in order of their _id. A null tag is concatenated as the
            // literal text null. The escaping above turns o'k into o''k, so the quote stays inside
            // the SQL literal.
            String sql = "select * from tab_user_detial as u, tab_nearlist as n on u.userid=n.userid where n.tag='" + safeTag + "' order by n._id asc";
            cursor = usersDb.rawQuery(sql, null);

            // A null cursor or an empty result leaves userList empty, and the method returns an
            // empty list, not null.
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    UserBaseInfo baseInfo = new UserBaseInfo();
                    // Each column is looked up by name across the joined tables. A missing column
                    // makes getColumnIndex return -1 and getString throw, which leads to the catch
                    // and returns only the users read before that row.
                    baseInfo.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                    baseInfo.setRegistertime(cursor.getString(cursor.getColumnIndex("registertime")));
                    baseInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                    baseInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                    baseInfo.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
                    baseInfo.setRemark_nearby(cursor.getString(cursor.getColumnIndex("remark_nearby")));
                    baseInfo.setAge(cursor.getString(cursor.getColumnIndex("age")));
                    baseInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                    baseInfo.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
                    baseInfo.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                    baseInfo.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
                    baseInfo.setCrown(cursor.getString(cursor.getColumnIndex("crown")));

                    userList.add(baseInfo);
                }
            }

            if (null != cursor) {
                cursor.close();
            }


        } catch (Exception e) {
            // Failures are logged and never rethrown, so callers always get a list, which may be
            // partial or empty.
            if (null != cursor) {
                cursor.close();
            }
            AppLogs.log(5, "DevLog", "error==" + e.getLocalizedMessage());
        }
        // Logs the count actually returned, including after a failure.
        Logger.debugBusinessReport(TAG, "GreenDao", "SIZE:" + userList.size(), false);
        return userList;
    }

}

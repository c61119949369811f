/*
 * Converts guard records between UserGuardInfo and stored UserGuardEntity rows, and saves, lists
 * or deletes them for a user id through a static helper opened on "<userId>_users.db". getInstance
 * must run first, since it assigns that helper; it rebuilds the helper on every call and replaces
 * the cached instance when the user's database object changes. The two converters mirror each
 * other, always copying the core fields and copying the optional ones only when set.
 */
package com.obdario.data.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.table.entity.UserGuardEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserGuardInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import base.android.app.utils.CollectionUtils;

public class UserGuardDao extends BaseDao {
    public static UserGuardDao instance = null;
    public static Lock lock = new ReentrantLock();
    /**
     * Static and shared: the last getInstance call decides which user's file every guard operation
     * uses.
     */
    private static com.rensavio.android.data.db.dao.UserGuardDao dbHelper = null;

    public UserGuardDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    public static UserGuardDao getInstance(String currentUserId) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new UserGuardDao(UserDatabaseManager.getInstance().getDatabase(currentUserId), ApplicationBase.instance);
            } else {
                // Reference comparison against the manager's current database for this user.
                if (instance.database != UserDatabaseManager.getInstance().getDatabase(currentUserId))
                    instance = new UserGuardDao(UserDatabaseManager.getInstance().getDatabase(currentUserId), ApplicationBase.instance);
            }
            dbHelper = new com.rensavio.android.data.db.dao.UserGuardDao(currentUserId + "_" + "users.db");
        } catch (Exception e) {
            // Failures are printed and swallowed; the lock is still released and the previous or a
            // null instance is returned.
            e.printStackTrace();
        }

        lock.unlock();
        return instance;
    }

    public ArrayList<UserGuardInfo> toUserGuardInfoList(ArrayList<UserGuardEntity> list) {

        // A new list is returned in every case, empty unless the input passes isListNotEmpty, so
        // callers never get null from here.
        ArrayList<UserGuardInfo> userGuardInfos = new ArrayList<>();

        if (CollectionUtils.isListNotEmpty(list)) {

            for (UserGuardEntity entity : list) {

                UserGuardInfo info = new UserGuardInfo();
                info.setAvatar(entity.getAvatar());
                info.setUserid(entity.getUserid());
                info.setUsername(entity.getUsername());
                info.setNickname(entity.getNickname());
                info.setFriendly(entity.getFriendly());
                info.setK_word(entity.getK_word());
                info.setIs_angel(entity.getIs_angel());

                // Optional fields are copied only when non-empty, so the new info otherwise keeps
                // its defaults.
                if (!StringUtils.isEmpty(entity.getWatch_type())) {
                    info.setWatch_type(entity.getWatch_type());
                }
                if (!StringUtils.isEmpty(entity.getWatch_honor_level())) {
                    info.setWatch_honor_level(entity.getWatch_honor_level());
                }
                if (!StringUtils.isEmpty(entity.getWatch_honor())) {
                    info.setWatch_honor(entity.getWatch_honor());
                }

                if (!StringUtils.isEmpty(entity.getWatch_name())) {
                    info.setWatch_name(entity.getWatch_name());
                }
                // Anonymity is gated by StringUtils.isNullString instead of isEmpty, the same
                // check toGuardEntity uses.
                if (!StringUtils.isNullString(entity.getAnonymity())) {
                    info.setAnonymity(entity.getAnonymity());
                }
                userGuardInfos.add(info);
            }
        }
        return userGuardInfos;
    }

    /**
     * 保存守护操作
     */
    public synchronized boolean saveGuard(String userid, UserGuardInfo userGuardInfo) {
        // userGuardInfo must not be null, because toGuardEntity dereferences it without a check.
        return dbHelper.saveGuard(userid, toGuardEntity(userGuardInfo));
    }

    /**
     * 获取守护操作
     */
    public synchronized ArrayList<UserGuardInfo> getGuards(String userid) {
        // Each row linked to userid is converted, and an empty result becomes an empty list.
        return toUserGuardInfoList(dbHelper.findByRelation(userid));
    }

    /**
     * 删除守护信息信息操作
     */
    public synchronized boolean deleteGuard(String userid) {
        return dbHelper.deleteByRelation(userid);
    }

    /**
     * Mirror of the list converter for one record; a field added to one direction also needs
     * adding to the other to survive a save and reload.
     */
    public UserGuardEntity toGuardEntity(UserGuardInfo info) {

        UserGuardEntity entity = new UserGuardEntity();
        entity.setAvatar(info.getAvatar());
        entity.setUserid(info.getUserid());
        entity.setUsername(info.getUsername());
        entity.setNickname(info.getNickname());
        entity.setFriendly(info.getFriendly());
        entity.setK_word(info.getK_word());
        entity.setIs_angel(info.getIs_angel());

        if (!StringUtils.isEmpty(info.getWatch_type())) {
            entity.setWatch_type(info.getWatch_type());
        }
        if (!StringUtils.isEmpty(info.getWatch_honor_level())) {
            entity.setWatch_honor_level(info.getWatch_honor_level());
        }
        if (!StringUtils.isEmpty(info.getWatch_honor())) {
            entity.setWatch_honor(info.getWatch_honor());
        }

        if (!StringUtils.isEmpty(info.getWatch_name())) {
            entity.setWatch_name(info.getWatch_name());
        }
        if (!StringUtils.isNullString(info.getAnonymity())) {
            entity.setAnonymity(info.getAnonymity());
        }

        return entity;

    }

}

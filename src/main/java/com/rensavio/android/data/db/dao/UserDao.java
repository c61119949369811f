/*
 * Keeps user rows in a greenDAO table and reads and writes them through the UserEntityDao held in
 * dao. Most methods first call findOneEntityByUserId, which also clears out duplicate rows for a
 * user id. They then either change fields on the found entity and call update, or, in
 * updateFriendly and updateInvisibleStatus, build a new entity when none exists and store it with
 * insertOrReplace. Most methods are synchronized on the instance, so calls through one UserDao
 * from different threads run one at a time, and nested calls re-enter the same lock. updateField
 * skips the entity setters, writes with raw SQL and then refreshes the entity.
 */
package com.rensavio.android.data.db.dao;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserEntityDao;
import com.rensavio.android.data.db.table.entity.UserEntity;
import com.rensavio.android.sdk.log.Logger;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;

import app.base.core.util.CollectionUtils;

/**
 * 数据库里用户详情的表
 */
public class UserDao extends BaseDao<UserEntity> {
    /**
     * The greenDAO DAO is taken from the DaoManager singleton when this object is created, and
     * every query and write below goes through it.
     */
    private UserEntityDao dao = DaoManager.getInstance().getUserDao();

    public UserDao(String database) {
        super(database);
    }

    /**
     * An empty userId or invisibleList returns before any read. Otherwise the found row, or a new
     * entity keyed only by userId, gets both values and is written with insertEntity. The method
     * is not synchronized, so the lookup and the insert each take the lock on their own.
     */
    public boolean updateInvisibleStatus(String userId, String invisibleList, String badgeInvisibleStatus) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(invisibleList)) {
            return false;
        }
        UserEntity user = findOneEntityByUserId(userId);
        if (user == null) {
            user = new UserEntity();
            user.setUserid(userId);
        }
        user.setInvisible_list(invisibleList);
        // badgeInvisibleStatus is stored as given, even when null or empty, because only the first
        // two arguments are checked.
        user.setBadge_invisible_status(badgeInvisibleStatus);
        insertEntity(user);
        return false;
    }

    /**
     * Sets the column named field on the user's row; an unknown column or a missing row writes
     * nothing and gives false.
     */
    public synchronized boolean updateField(String userId, String field, String value) {
        UserEntity entity = findOneEntityByUserId(userId);
        // field is compared with each Property's columnName, so it must be the column spelling,
        // which can differ from the Java property name. Only that matched name enters the SQL
        // text, while value and the row's _id are bound as parameters.
        for (Property property : dao.getProperties()) {
            if (entity != null && property.columnName.equals(field)) {
                dao.getDatabase().execSQL("UPDATE " + UserEntityDao.TABLENAME + " SET " + property.columnName
                        + " = ? WHERE " + UserEntityDao.Properties._id.columnName + " = ?", new Object[]{value, entity.get_id()});
                // The UPDATE bypasses the entity object, so refresh reloads its fields from the
                // row and any code holding this instance sees the new value.
                dao.refresh(entity);
                return true;
            }
        }
        return false;
    }

    /**
     * Empty arguments are skipped. Otherwise friendly is merged into the existing row, or into a
     * new one keyed by friendlyUserId, and stored with insertOrReplace through insertEntity. The
     * method is not synchronized, so the lookup and the write lock separately.
     */
    public void updateFriendly(String friendlyUserId, String friendly) {
        if (TextUtils.isEmpty(friendlyUserId) || TextUtils.isEmpty(friendly)) {
            return;
        }
        UserEntity userEntity = findOneEntityByUserId(friendlyUserId);
        if (userEntity == null) {
            userEntity = new UserEntity();
            userEntity.setUserid(friendlyUserId);
        }
        userEntity.setFriendly(friendly);
        insertEntity(userEntity);
    }

    public synchronized UserEntity findOneEntityByUserId(String userid) {
        // A user id that CollectionUtils.isEmpty rejects is logged and gives null without touching
        // the database.
        if (CollectionUtils.isEmpty(userid)) {
            CollectionUtils.logMessage("UserDBDao findOneEntityByUserId 异常数据: userId 为空");
            return null;
        }
        UserEntity res = null;
        try {
            org.greenrobot.greendao.query.QueryBuilder<UserEntity> qb = dao.queryBuilder();
            //查询条件
            qb.where(UserEntityDao.Properties.Userid.eq(userid));
            // unique() gives null when no row matches and throws DaoException when more than one
            // does, which sends control to the repair below.
            res = qb.build().unique();
        } catch (Exception e) {
            // 查询到多条重复记录时，删除第一条并返回最后一条
            if (e instanceof DaoException) {
                org.greenrobot.greendao.query.QueryBuilder<UserEntity> qb = dao.queryBuilder();
                //查询条件
                qb.where(UserEntityDao.Properties.Userid.eq(userid));
                //排序
                qb.orderAsc(UserEntityDao.Properties._id);
                List<UserEntity> list = qb.build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    CollectionUtils.logWithTag("DBDAO", "UserDBDao findOneEntityByUserId 异常数据:" + list.size() + "条->{" + userid + "}，0：" + list.get(0).get_id() + ",1:" + list.get(1).get_id() + ",error:" + e.getLocalizedMessage());
                    // With rows ordered by _id, only the lowest one is deleted and the highest one
                    // is returned. For rows 3, 7 and 9, row 3 is removed and row 9 returned. Rows
                    // 7 and 9 remain, so the next lookup throws again and trims another row, one
                    // per call.
                    dao.deleteByKey(list.get(0).get_id());
                    res = list.get(list.size() - 1);
                }
            }
        }
        return res;
    }

    /**
     * Null gives false. Otherwise the result is saveOrUpdate's, so an entity for which hasKey is
     * false is not written here.
     */
    public synchronized boolean saveIfNotNull(UserEntity entity) {
        if (entity == null) {
            return false;
        }
        return saveOrUpdate(entity);
    }


    /**
     * Same lookup as findOneEntityByUserId, including the duplicate repair.
     */
    public synchronized UserEntity findEntityByUserId(String userId) {
        return findOneEntityByUserId(userId);
    }

    /**
     * 更新表字段
     */
    public void updateAccostTimestamp(String user_id) {
        UserEntity entity = findEntityByUserId(user_id);
        if (entity != null) {
            // The time is kept as milliseconds since the epoch in decimal text, because the setter
            // takes a String.
            entity.setAccost_timestamp(System.currentTimeMillis() + "");
            Logger.debugBusinessReport("UserDBDao", "搭讪调试", "更新一次", false);
            // update writes every column of the found row by its key, so anything changed in that
            // row since the lookup is overwritten with this entity's values.
            dao.update(entity);
        } else {
            Logger.debugBusinessReport("UserDBDao", "搭讪调试", "搭讪时间更新失败，没有查询到用户", false);
        }
    }

    /**
     * Only existing users are changed: a missing row returns false and nothing is inserted.
     * updateLivecar, updateSoundsignPraise and updateFriendlyStatus follow the same pattern.
     */
    public synchronized boolean updatePictures(String userId, String pictures) {
        UserEntity userEntity = findOneEntityByUserId(userId);
        if (userEntity == null) {
            return false;
        }
        userEntity.setPictrues(pictures);
        dao.update(userEntity);
        return true;
    }

    public synchronized boolean updateLivecar(String userId, String livecar) {
        UserEntity userEntity = findOneEntityByUserId(userId);
        if (userEntity == null) {
            return false;
        }
        userEntity.setUser_livecar(livecar);
        dao.update(userEntity);
        return true;
    }

    public synchronized boolean insertSuccess(UserEntity entity) {
        if (entity == null) {
            return false;
        }
        // True only when insertOrReplace returned a row id above zero.
        return insertEntity(entity) > 0;
    }

    /**
     * A null entity returns 0, which insertSuccess reads as failure. A stored row (the callers
     * merge into the row they found) is replaced.
     */
    public synchronized long insertEntity(UserEntity entity) {
        if (entity == null) {
            return 0L;
        }
        return dao.insertOrReplace(entity);
    }


    public synchronized boolean updateSoundsignPraise(String userId, String soundsign_praised, String soundsignpraise) {
        UserEntity userEntity = findOneEntityByUserId(userId);
        if (userEntity == null) {
            return false;
        }
        userEntity.setSoundsign_praised(soundsign_praised);
        userEntity.setSoundsignpraise(soundsignpraise);
        dao.update(userEntity);
        return true;
    }

    /**
     * Runs the full lookup, so it can delete a duplicate row as a side effect.
     */
    public synchronized boolean existsByUserId(String userId) {
        return findOneEntityByUserId(userId) != null;
    }

    public synchronized boolean updateFriendlyStatus(String userId, String friendly, String showRedheart, String friendly_list) {
        UserEntity userEntity = findOneEntityByUserId(userId);
        if (userEntity == null) {
            return false;
        }
        userEntity.setFriendly(friendly);
        userEntity.setMsglist_friendly(friendly_list);
        userEntity.setMsglist_redheart_show(showRedheart);
        dao.update(userEntity);
        return true;
    }

    public synchronized boolean deleteByUserId(final String userId) {
        org.greenrobot.greendao.query.QueryBuilder<UserEntity> qb = dao.queryBuilder();
        qb.where(UserEntityDao.Properties.Userid.eq(userId));
        // Every row whose user id equals userId goes in one DELETE. Entities already loaded for
        // those rows stay in greenDAO's identity scope, because they are not detached.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    public synchronized boolean updateRemarkName(String userId, String remarkName) {
        if (!existsByUserId(userId)) {
            return false;
        }
        UserEntity entity = findOneEntityByUserId(userId);
        if (entity == null) {
            return false;
        } else {
            entity.setRemarkName(remarkName);
            // The remark name is written through saveOrUpdate, whose result is returned.
            return saveOrUpdate(entity);
        }
    }

    public synchronized boolean updateFollowing(String userId, String following) {
        // An empty following writes nothing. Otherwise a missing row returns false, and a found
        // row gets the new value and is updated.
        if (!TextUtils.isEmpty(following)) {
            UserEntity entity = findOneEntityByUserId(userId);
            if (entity == null) {
                return false;
            }
            entity.setFollowing(following);
            dao.update(entity);
        }
        return false;
    }

    /**
     * Writes only when dao.hasKey(user) is true and then returns true. Otherwise it returns false with
     * nothing written.
     */
    public synchronized boolean saveOrUpdate(UserEntity user) {
        // hasKey chooses between update and doing nothing. There is no insert branch, so new users
        // have to be stored with insertEntity instead.
        boolean found = dao.hasKey(user);
        if (found) {
            dao.update(user);
            return true;
        } else {
            return false;
        }
    }
}

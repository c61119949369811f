/*
 * Keeps login records per user id, each stamped with the local time of saving as a "yyyy-MM-dd
 * HH:mm:ss" string. findByUserId is the lookup that the update, password, gender and exists
 * methods build on, and getLastLogin picks the row with the greatest time string. Methods
 * synchronize on this dao, so these read-then-write steps do not interleave with each other.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserLoginEntityDao;
import com.rensavio.android.data.db.table.entity.UserLoginEntity;

import app.core.util.common.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @desc 用户登录
 */

public class UserLoginDao extends BaseDao<UserLoginEntity> {

    private UserLoginEntityDao entityDao = helper.getDaoSession().getUserLoginEntityDao();

    public UserLoginDao(String dbName) {
        super(dbName);
    }

    /**
     * 插入实体
     */
    public synchronized boolean save(UserLoginEntity entity) {
        if (entity == null) {
            return false;
        }
        // HH is the 24-hour clock hour, e.g. 14:05:09 formats as 14:05:09.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        entity.setUserloginTime(df.format(new Date()));// new Date()为获取当前系统时间
        // Plain insert, not insertOrReplace: saving a new entity for a user who already has a row
        // adds a second row, which findByUserId later trims.
        long id = insert(entity);
        return id > 0;
    }

    /**
     * 查询实体
     */
    public synchronized UserLoginEntity findByUserId(String userId) {
        UserLoginEntity entity = null;
        if (CollectionUtils.isEmpty(userId)) {
            return entity;
        }
        try {
            QueryBuilder<UserLoginEntity> queryBuilder = entityDao.queryBuilder();
            queryBuilder.where(UserLoginEntityDao.Properties.Userid.eq(userId));
            entity = (UserLoginEntity) queryBuilder.build().unique();
        } catch (Exception e) {
            // unique() throws DaoException when the user id matches several rows; the branch
            // deletes only the oldest by _id and returns the newest. With three rows (_id 2, 5, 9)
            // it deletes 2 and returns 9, and the next lookup enters this branch again for 5 and
            // 9.
            if (e instanceof DaoException) {
                QueryBuilder<UserLoginEntity> queryBuilder = entityDao.queryBuilder();
                queryBuilder.where(UserLoginEntityDao.Properties.Userid.eq(userId));
                queryBuilder.orderAsc(UserLoginEntityDao.Properties._id);
                List<UserLoginEntity> roomEntityList = queryBuilder.build().list();
                if (CollectionUtils.hasItems(roomEntityList) && roomEntityList.size() > 1) {
                    String logContent = "UserLoginDBDao findOneByUserId 异常数据:" + roomEntityList.size() + "条->{" + userId + "},error:" + e.getLocalizedMessage();
                    CollectionUtils.log("DBDAO", logContent);
                    // 清除脏数据，再重新获取最新数据
                    entityDao.deleteByKey(roomEntityList.get(0).get_id());
                    entity = roomEntityList.get(roomEntityList.size() - 1);
                }
            }
        }
        return entity;
    }

    /**
     * 更新实体
     */
    public synchronized boolean update(UserLoginEntity userEntity) {
        if (userEntity == null) {
            return false;
        }
        UserLoginEntity entity = findByUserId(userEntity.getUserid());
        if (entity != null) {
            // Copying the stored _id makes entityDao.update target the existing row, since
            // greenDAO updates by key.
            userEntity.set_id(entity.get_id());
            entityDao.update(userEntity);
            return true;
        }
        return false;
    }

    /**
     * 更新密码
     */
    public synchronized boolean updatePassword(String password, String userId) {
        // Returns false when the user has no row, including for a null or empty id.
        UserLoginEntity entity = findByUserId(userId);
        if (entity != null) {
            //更新密码
            entity.setUserPassword(password);
            entityDao.update(entity);
            return true;
        }
        return false;
    }

    /**
     * 是否存在指定实体
     */
    public synchronized boolean existsByUserId(String userId) {
        UserLoginEntity entity = findByUserId(userId);
        return entity != null;
    }

    public synchronized long insert(UserLoginEntity entity) {
        // Overrides the base insert to use the typed dao directly under this object's lock.
        long id = entityDao.insert(entity);
        return id;
    }

    /**
     * 更新性别
     */
    public synchronized boolean updateGender(String gender, String userId) {
        UserLoginEntity entity = findByUserId(userId);
        if (entity == null) {
            return false;
        }
        // A null or empty gender leaves the row untouched and returns false.
        if (CollectionUtils.isNotEmpty(gender)) {
            entity.setGender(gender);
            entityDao.update(entity);
            return true;
        }
        return false;
    }

    /**
     * 获取最后一次登录的
     */
    public synchronized UserLoginEntity getLastLogin() {
        QueryBuilder<UserLoginEntity> queryBuilder = entityDao.queryBuilder();
        // Sorting the text descending works as time order because every field is zero-padded and
        // ordered from year down to second.
        queryBuilder.orderDesc(UserLoginEntityDao.Properties.UserloginTime);
        List<UserLoginEntity> entityList = queryBuilder.build().list();
        if (entityList != null && entityList.size() > 0) {
            // Null when no login has been saved.
            return entityList.get(0);
        }
        return null;
    }

}

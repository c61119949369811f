/*
 * Stores guard entries grouped by a relation user id: saveGuard stamps that id on the entity
 * before insertOrReplace, and the delete and find methods select every row carrying it. All
 * methods synchronize on this dao.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserGuardEntityDao;
import com.rensavio.android.data.db.table.entity.UserGuardEntity;

import app.core.util.common.CollectionUtils;

import java.util.ArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 我的守护
 */
public class UserGuardDao extends BaseDao<UserGuardEntity> {

    private UserGuardEntityDao entityDao = helper.getDaoSession().getUserGuardEntityDao();

    public UserGuardDao(String dbName) {
        super(dbName);
    }

    /**
     * 插入实体
     */
    public synchronized boolean saveGuard(String userId, UserGuardEntity entity) {
        entity.setRelation_userid(userId);
        // A positive key from insertOrReplace counts as success.
        long id = entityDao.insertOrReplace(entity);
        return id > 0;
    }

    /**
     * 删除实体
     */
    public synchronized boolean deleteByRelation(String relationId) {
        // Null or empty ids return false; otherwise the result is true even when no row matched.
        if (CollectionUtils.isEmpty(relationId)) {
            return false;
        }
        QueryBuilder<UserGuardEntity> queryBuilder = entityDao.queryBuilder();
        queryBuilder.where(UserGuardEntityDao.Properties.Relation_userid.eq(relationId));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }


    /**
     * 查询实体
     */
    public synchronized ArrayList<UserGuardEntity> findByRelation(String relationId) {
        if (CollectionUtils.isEmpty(relationId)) {
            return null;
        }
        QueryBuilder<UserGuardEntity> queryBuilder = entityDao.queryBuilder();
        queryBuilder.where(UserGuardEntityDao.Properties.Relation_userid.eq(relationId));
        // The cast assumes the query's list is an ArrayList; any other List type would throw
        // ClassCastException.
        return (ArrayList<UserGuardEntity>) queryBuilder.build().list();
    }
}

/*
 * Stores friend rows by user id together with a first-letter field, through a greenDAO dao from
 * the shared session. Unlike the other lookups in this package, findByUserId takes the first
 * matching row and leaves any duplicates untouched, and exists and updateFirstLetter build on it.
 * deleteByUserId removes every row for a user id with a single delete statement.
 */
package com.rensavio.android.data.db.dao;

import android.text.TextUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FriendNewEntityDao;
import com.rensavio.android.data.db.table.entity.FriendNewEntity;

import java.util.List;

import common.android.base.util.CollectionUtils;

import org.greenrobot.greendao.query.QueryBuilder;

public class FriendNewDb extends BaseDao<FriendNewEntity> {

    private FriendNewEntityDao dao = null;

    public FriendNewDb(String path) {
        super(path);
        dao = DaoManager.getDaoSession().getFriendNewEntityDao();
    }

    public long save(FriendNewEntity entity) {
        // Returns the key from insertOrReplace.
        return dao.insertOrReplace(entity);
    }

    public synchronized int clearAll() {
        // Empties the whole table and always returns 1.
        dao.deleteAll();
        return 1;
    }

    /**
     * 查询一行记录
     */
    public FriendNewEntity findByUserId(String user_id) {
        if (CollectionUtils.isEmpty(user_id)) {
            return null;
        }
        FriendNewEntity photoEntity = null;
        QueryBuilder<FriendNewEntity> builder = dao.queryBuilder();
        builder.where(FriendNewEntityDao.Properties.Userid.eq(user_id));
        List<FriendNewEntity> list = builder.build().list();
        if (list != null && list.size() > 0) {
            // Takes the first row in the query's default order; other matches are neither removed
            // nor reported.
            photoEntity = list.get(0);
        }
        return photoEntity;
    }

    public synchronized boolean exists(String user_id) {
        FriendNewEntity friendEntity = findByUserId(user_id);
        return friendEntity != null;
    }

    public synchronized boolean deleteByUserId(String user_id) {
        if (TextUtils.isEmpty(user_id)) {
            return false;
        }
        QueryBuilder<FriendNewEntity> builder = dao.queryBuilder();
        builder.where(FriendNewEntityDao.Properties.Userid.eq(user_id));
        // Deletes every matching row in one statement; entity objects already loaded are not
        // detached from the session's identity scope.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    public synchronized boolean updateFirstLetter(FriendNewEntity entity) {
        if (entity == null) {
            return false;
        }

        FriendNewEntity entityOld = findByUserId(entity.getUserid());
        // Only firstLetter is copied onto the stored row; it returns false when no row exists or
        // the new letter is empty.
        if (entityOld != null && !TextUtils.isEmpty(entity.getFirstLetter())) {
            entityOld.setFirstLetter(entity.getFirstLetter());
            dao.update(entityOld);
            return true;
        }
        return false;
    }

}

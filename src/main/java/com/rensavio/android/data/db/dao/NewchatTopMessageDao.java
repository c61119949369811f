/*
 * Keeps one top-message row per sending user id in greenDAO. saveEntity writes the row,
 * getByUserId and findOneByUserId read it back, and deleteById removes it by primary key. Reads
 * expect a single row per FromUserid; when greenDAO reports several, the lookup deletes one
 * duplicate and still returns a row.
 */
package com.rensavio.android.data.db.dao;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.NewchatTopMessageEntityDao;
import com.rensavio.android.data.db.greendao.NewchatTopMessageEntityDao.Properties;
import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class NewchatTopMessageDao extends BaseDao<NewchatTopMessageEntity> {
    private NewchatTopMessageEntityDao dao;

    public NewchatTopMessageDao(String dbPath) {
        super(dbPath);
        this.dao = DaoManager.getInstance().getNewchatTopMessageEntityDao();
    }

    /**
     * Returns true when insertOrReplace reports a row id above zero. A null entity is rejected
     * without touching the database.
     */
    public synchronized boolean saveEntity(NewchatTopMessageEntity entity) {
        if (entity == null) {
            return false;
        }
        boolean result = this.dao.insertOrReplace(entity) > 0;
        return result;
    }

    /* On duplicate rows the oldest one is deleted and the newest one returned. */
    public NewchatTopMessageEntity findOneByUserId(String userId) {
        NewchatTopMessageEntity top = null;
        try {
            QueryBuilder<NewchatTopMessageEntity> builder = this.dao.queryBuilder();
            builder.where(Properties.FromUserid.eq(userId), new WhereCondition[0]);
            top = (NewchatTopMessageEntity) builder.build().unique();
        } catch (Exception e) {
            // unique() throws DaoException when more than one row matches. The rows are then
            // listed by ascending _id and only the first is deleted. With _id 4, 7 and 9, the call
            // removes 4, returns 9, and leaves 7 to trigger the same path next time.
            if (e instanceof DaoException) {
                QueryBuilder<NewchatTopMessageEntity> builder = this.dao.queryBuilder();
                builder.where(Properties.FromUserid.eq(userId), new WhereCondition[0]);
                builder.orderAsc(new org.greenrobot.greendao.Property[]{Properties._id});
                List<NewchatTopMessageEntity> data = builder.build().list();
                if (CollectionUtils.isNotEmpty(data) && data.size() > 1) {
                    CollectionUtils.logWithTag("DBDAO", new StringBuilder("NewchatTopMessageDBDao findOneByUserId 异常数据:").append(data.size()).append("条->{").append(userId).append("，0:").append(data.get(0).get_id()).append(",1:").append(data.get(1).get_id()).append("},error:").append(e.getLocalizedMessage()).toString());
                    this.dao.deleteByKey(data.get(0).get_id());
                    return data.get(data.size() - 1);
                }
            }
            // Any other exception, or a DaoException where fewer than two rows are listed, yields
            // null.
            top = null;
        }
        return top;
    }

    /**
     * Empty ids short-circuit to null. Other ids go through findOneByUserId while holding this
     * instance's lock, the same lock saveEntity and deleteById take.
     */
    public synchronized NewchatTopMessageEntity getByUserId(String userId) {
        NewchatTopMessageEntity entity;
        if (CollectionUtils.isEmpty(userId)) {
            entity = null;
        } else {
            entity = findOneByUserId(userId);
        }
        return entity;
    }

    /**
     * Deletes by primary key and returns true even when no row had that key.
     */
    public synchronized boolean deleteById(long id) {
        this.dao.deleteByKey(Long.valueOf(id));
        return true;
    }
}

/*
 * Keeps one UserBehaviorEntity row per target user id. saveOrUpdate relies on findOneByToUserId to
 * decide between updating the existing row and inserting a new one, and that lookup also removes a
 * duplicate when it finds several. deleteByToUserId, deleteAll and findAll work on the rows
 * directly.
 */
package com.rensavio.android.data.db.dao;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserBehaviorEntityDao;
import com.rensavio.android.data.db.greendao.UserBehaviorEntityDao.Properties;
import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class UserBehaviorDao extends BaseDao<UserBehaviorEntity> {
    private UserBehaviorEntityDao dao;

    public UserBehaviorDao(String dbPath) {
        super(dbPath);
        this.dao = DaoManager.getInstance().getUserBehaviorEntityDao();
    }

    /**
     * entity must be non-null. When a row for the same toUserId exists, its _id is copied onto
     * entity so that update overwrites that row instead of adding a second one. Otherwise
     * insertOrReplace adds it, which also happens for an empty toUserId because the lookup then
     * returns null.
     */
    public void saveOrUpdate(UserBehaviorEntity entity) {
        UserBehaviorEntity oldData = findOneByToUserId(entity.getToUserId());
        if (oldData != null) {
            entity.set_id(oldData.get_id());
            this.dao.update(entity);
            return;
        }
        this.dao.insertOrReplace(entity);
    }

    /**
     * Removes every matching row, duplicates included, in one DELETE. Cached entities are not
     * detached.
     */
    public void deleteByToUserId(String toUserId) {
        QueryBuilder<UserBehaviorEntity> builder = this.dao.queryBuilder();
        builder.where(Properties.ToUserId.eq(toUserId), new WhereCondition[0]);
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /* On duplicate rows the oldest one is deleted and the newest one returned. */
    public UserBehaviorEntity findOneByToUserId(String toUserId) {
        UserBehaviorEntity top = null;
        if (CollectionUtils.isEmpty(toUserId)) {
            return top;
        }
        try {
            QueryBuilder<UserBehaviorEntity> builder = this.dao.queryBuilder();
            builder.where(Properties.ToUserId.eq(toUserId), new WhereCondition[0]);
            top = (UserBehaviorEntity) builder.build().unique();
        } catch (Exception e) {
            // For several matches, the rows are ordered by _id, the first is deleted and the last
            // is returned.
            if (e instanceof DaoException) {
                QueryBuilder<UserBehaviorEntity> builder2 = this.dao.queryBuilder();
                builder2.where(Properties.ToUserId.eq(toUserId), new WhereCondition[0]);
                builder2.orderAsc(new org.greenrobot.greendao.Property[]{Properties._id});
                List<UserBehaviorEntity> data = builder2.build().list();
                if (CollectionUtils.isNotEmpty(data) && data.size() > 1) {
                    CollectionUtils.logWithTag("DBDAO", new StringBuilder("GreenDao 查询异常数据: UserBehaviorDBDao findOneEntityByUserId").append(data.size()).append("条->{").append(toUserId).append("},error:").append(e.getLocalizedMessage()).toString());
                    this.dao.deleteByKey(data.get(0).get_id());
                    top = data.get(data.size() - 1);
                }
            }
        }
        return top;
    }

    /**
     * Removes every row in the table, with no filter by user.
     */
    public void deleteAll() {
        this.dao.deleteAll();
    }

    public List<UserBehaviorEntity> findAll() {
        return this.dao.loadAll();
    }
}

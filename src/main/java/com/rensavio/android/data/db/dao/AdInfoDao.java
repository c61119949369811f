/*
 * Keeps ad records keyed by an ad id string alongside the generated _id. findById is the shared
 * lookup: saveIfAbsent inserts only when it finds nothing, and updateIfExists copies the stored
 * _id onto the incoming entity so update overwrites that row. Deletes run as bulk delete queries
 * on id, on Failtime or over the whole table.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AdInfoEntityDao;
import com.rensavio.android.data.db.table.entity.AdInfoEntity;

import app.core.util.common.CollectionUtils;
import app.text.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @desc 广告
 */

public class AdInfoDao extends BaseDao<AdInfoEntity> {

    private AdInfoEntityDao entityDao = helper.getDaoSession().getAdInfoEntityDao();

    public AdInfoDao(String dbName) {
        super(dbName);
    }

    public void saveIfAbsent(AdInfoEntity entity) {
        AdInfoEntity getEntity = findById(entity.getId());
        if (getEntity == null) {
            insert(entity);
        }
    }

    /**
     * Overrides the base insert only to make it synchronized on this dao.
     */
    public synchronized long insert(AdInfoEntity entity) {
        return super.insert(entity);
    }

    /**
     * 查询广告实体
     */
    public AdInfoEntity findById(String adId) {
        AdInfoEntity entity = null;
        try {
            QueryBuilder<AdInfoEntity> builder = entityDao.queryBuilder();
            builder.where(AdInfoEntityDao.Properties.Id.eq(adId));
            builder.orderDesc(AdInfoEntityDao.Properties.Id);
            entity = (AdInfoEntity) builder.build().unique();
        } catch (Exception e) {
            // unique() throws DaoException on more than one match; this branch keeps the newest
            // row by _id, deletes only the oldest, and leaves the result null if fewer than two
            // rows come back.
            if (e instanceof DaoException) {
                QueryBuilder<AdInfoEntity> queryBuilder = entityDao.queryBuilder();
                queryBuilder.where(AdInfoEntityDao.Properties.Id.eq(adId));
                queryBuilder.orderAsc(AdInfoEntityDao.Properties._id);
                List<AdInfoEntity> roomEntityList = queryBuilder.build().list();
                if (CollectionUtils.hasItems(roomEntityList) && roomEntityList.size() > 1) {
                    StringBuilder sb = CommonUtils.newBuilder("GreenDao 查询异常数据: AdInfoEntity findOneById")
                            .append(roomEntityList.size()).append("条->{").append(adId).append("},error:");
                    CommonUtils.logException(e, sb, "DBDAO");
                    // 清除脏数据，再重新获取最新数据
                    entityDao.deleteByKey(roomEntityList.get(0).get_id());
                    entity = roomEntityList.get(roomEntityList.size() - 1);
                }
            }
        }
        return entity;
    }

    public AdInfoEntity findFirstById(String adId) {
        QueryBuilder<AdInfoEntity> builder = entityDao.queryBuilder();
        builder.where(AdInfoEntityDao.Properties.Id.eq(adId));
        // Unlike findById this does not throw on duplicates; with several matches it returns the
        // first row the query lists.
        builder.orderDesc(AdInfoEntityDao.Properties.Id);
        List<AdInfoEntity> roomEntityList = builder.build().list();
        if (roomEntityList != null && roomEntityList.size() > 0) {
            return roomEntityList.get(0);
        }
        return null;
    }

    /**
     * 按 show_front 查询广告
     */
    public synchronized List<AdInfoEntity> findByShowFront(String showFront) {
        List<AdInfoEntity> entityList = null;
        try {
            QueryBuilder<AdInfoEntity> queryBuilder = entityDao.queryBuilder();
            queryBuilder.where(AdInfoEntityDao.Properties.Show_front.eq(showFront));
            // Any query failure is swallowed, so null means an error while an empty list means no
            // match.
            entityList = queryBuilder.build().list();
        } catch (Exception e) {
        }
        return entityList;
    }

    /**
     * 删除广告实体
     */
    public void deleteById(String id) {
        QueryBuilder<AdInfoEntity> queryBuilder = entityDao.queryBuilder();
        queryBuilder.where(AdInfoEntityDao.Properties.Id.eq(id));
        // executeDeleteWithoutDetachingEntities runs the DELETE directly, so entities already
        // loaded into the session's identity scope stay cached.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除全部
     */
    public void clearAll() {
        entityDao.deleteAll();
    }

    /**
     * 删除 Failtime 为 3 的广告
     */
    public void deleteExpired() {
        QueryBuilder<AdInfoEntity> queryBuilder = entityDao.queryBuilder();
        queryBuilder.where(AdInfoEntityDao.Properties.Failtime.eq(3));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void updateIfExists(AdInfoEntity entity) {
        AdInfoEntity getEntity = findById(entity.getId());
        if (getEntity != null) {
            // Example: a stored row with _id 12 and the same ad id makes the incoming entity take
            // _id 12 before update, so that row is replaced rather than a new one added.
            entity.set_id(getEntity.get_id());
            update(entity);
        }
    }

}

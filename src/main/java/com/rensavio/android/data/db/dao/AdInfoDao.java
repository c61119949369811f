package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AdInfoEntityDao;
import com.rensavio.android.data.db.table.entity.AdInfoEntity;

import common.lib.core.util.CollectionUtils;
import app.text.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.g.g;

/**
 * @desc 广告
 */

public class AdInfoDao extends BaseDao<AdInfoEntity> {

    private AdInfoEntityDao entityDao = helper.getDaoSession().getAdInfoEntityDao();

    public AdInfoDao(String dbName) {
        super(dbName);
    }

    public void saveIfAbsent(AdInfoEntity entity) {
        // A null entity throws NullPointerException here; insert runs only when findById finds
        // nothing for its id.
        AdInfoEntity getEntity = findById(entity.getId());
        if (getEntity == null) {
            insert(entity);
        }
    }

    public synchronized long insert(AdInfoEntity entity) {
        // The override only adds this object's lock around BaseDao.insert.
        return super.insert(entity);
    }

    /**
     * 查询广告实体
     */
    public AdInfoEntity findById(String adId) {
        AdInfoEntity entity = null;
        // adId goes to the query without an empty check.
        try {
            g<AdInfoEntity> builder = entityDao.i();
            builder.a(AdInfoEntityDao.Properties.Id.a(adId));
            builder.b(AdInfoEntityDao.Properties.Id);
            entity = (AdInfoEntity) builder.a().d();
        } catch (Exception e) {
            // Only DaoException is handled: with more than one match, the first by _id goes to
            // entityDao.b and the last is returned.
            if (e instanceof DaoException) {
                g<AdInfoEntity> queryBuilder = entityDao.i();
                queryBuilder.a(AdInfoEntityDao.Properties.Id.a(adId));
                queryBuilder.a(AdInfoEntityDao.Properties._id);
                List<AdInfoEntity> roomEntityList = queryBuilder.a().c();
                if (CollectionUtils.hasItems(roomEntityList) && roomEntityList.size() > 1) {
                    StringBuilder sb = CommonUtils.newBuilder("GreenDao 查询异常数据: AdInfoEntity findOneById")
                            .append(roomEntityList.size()).append("条->{").append(adId).append("},error:");
                    CommonUtils.logException(e, sb, "DBDAO");
                    // 清除脏数据，再重新获取最新数据
                    entityDao.b(roomEntityList.get(0).get_id());
                    entity = roomEntityList.get(roomEntityList.size() - 1);
                }
            }
        }
        return entity;
    }

    public AdInfoEntity findFirstById(String adId) {
        // Unlike findById, no repair is tried and exceptions reach the caller; returns the first
        // row, or null for none.
        g<AdInfoEntity> builder = entityDao.i();
        builder.a(AdInfoEntityDao.Properties.Id.a(adId));
        builder.b(AdInfoEntityDao.Properties.Id);
        List<AdInfoEntity> roomEntityList = builder.a().c();
        if (roomEntityList != null && roomEntityList.size() > 0) {
            return roomEntityList.get(0);
        }
        return null;
    }

    /**
     * 按 show_front 查询广告
     */
    public synchronized List<AdInfoEntity> findByShowFront(String showFront) {
        // Any exception leaves the result null, so null can mean failure.
        List<AdInfoEntity> entityList = null;
        try {
            g<AdInfoEntity> queryBuilder = entityDao.i();
            queryBuilder.a(AdInfoEntityDao.Properties.Show_front.a(showFront));
            entityList = queryBuilder.a().c();
        } catch (Exception e) {
        }
        return entityList;
    }

    /**
     * 删除广告实体
     */
    public void deleteById(String id) {
        g<AdInfoEntity> queryBuilder = entityDao.i();
        queryBuilder.a(AdInfoEntityDao.Properties.Id.a(id));
        queryBuilder.b().b();
    }

    /**
     * 删除全部
     */
    public void clearAll() {
        entityDao.b();
    }

    /**
     * 删除 Failtime 为 3 的广告
     */
    public void deleteExpired() {
        g<AdInfoEntity> queryBuilder = entityDao.i();
        // The match comes from Failtime.a(3), the same builder call used for the id matches above.
        queryBuilder.a(AdInfoEntityDao.Properties.Failtime.a(3));
        queryBuilder.b().b();
    }

    public void updateIfExists(AdInfoEntity entity) {
        // The passed entity gets the stored _id before BaseDao.update; when no row exists, nothing
        // is written.
        AdInfoEntity getEntity = findById(entity.getId());
        if (getEntity != null) {
            entity.set_id(getEntity.get_id());
            update(entity);
        }
    }

}

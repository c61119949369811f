/*
 * Tracks gift download rows by gift id, each with a state and a time stamp, through a greenDAO dao
 * from the shared session. findByGiftId resolves one row, pruning the lowest-key copy when the id
 * is duplicated, and getByGiftId and updateState call it under the instance lock. deleteByGiftId,
 * by contrast, removes every matching row with one delete statement.
 */
package com.rensavio.android.data.db.dao;

import common.android.base.util.CollectionUtils;
import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.GiftDownloadEntityDao;
import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class GiftDownloadDb extends BaseDao<GiftDownloadEntity> {

    private GiftDownloadEntityDao dao = null;

    public GiftDownloadDb(String path) {
        super(path);
        dao = DaoManager.getDaoSession().getGiftDownloadEntityDao();
    }

    public synchronized boolean save(GiftDownloadEntity entity) {
        long result = dao.insertOrReplace(entity);
        // Success means insertOrReplace returned a row key above zero.
        return result > 0;
    }

    public synchronized boolean deleteByGiftId(String gift_id) {
        // An empty id returns false without running a query.
        if (CollectionUtils.isEmpty(gift_id)) {
            return false;
        }
        QueryBuilder<GiftDownloadEntity> builder = dao.queryBuilder();
        builder.where(GiftDownloadEntityDao.Properties.Gift_id.eq(gift_id));
        // All rows with this gift id, duplicates included, go in one statement, and loaded
        // entities are not detached from the session.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * 查询一行记录
     */
    public GiftDownloadEntity findByGiftId(String gift_id) {
        GiftDownloadEntity entity = null;
        if (CollectionUtils.isEmpty(gift_id)) {
            return entity;
        }
        try {
            QueryBuilder<GiftDownloadEntity> builder = dao.queryBuilder();
            builder.where(GiftDownloadEntityDao.Properties.Gift_id.eq(gift_id));
            // unique() throws DaoException when more than one row shares the gift id.
            entity = builder.build().unique();
        } catch (Exception localException) {
            //存在重复记录时，删除第一条并取最后一条
            if ((localException instanceof DaoException)) {
                QueryBuilder<GiftDownloadEntity> builder = this.dao.queryBuilder();
                builder.where(GiftDownloadEntityDao.Properties.Gift_id.eq(gift_id));
                builder.orderAsc(GiftDownloadEntityDao.Properties._id);
                List<GiftDownloadEntity> list = builder.build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    CollectionUtils.log("DBDAO", new StringBuilder("GreenDao 查询异常数据: GiftDownLoadsDBDao findOneByGiftId").append(list.size()).append("条->{").append(gift_id).append("},error:").append(localException.getLocalizedMessage()).toString());
                    // The lowest-key row is deleted and the highest-key row returned; any rows
                    // between them stay.
                    this.dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    public synchronized GiftDownloadEntity getByGiftId(String gift_id) {
        return findByGiftId(gift_id);
    }

    public synchronized boolean updateState(String gift_id, String timeStamp, int download) {
        GiftDownloadEntity entity = findByGiftId(gift_id);
        if (entity == null) {
            return false;
        }

        entity.setTime_stamp(timeStamp);
        // Only an existing row changes: download becomes its state and timeStamp is stored as
        // given.
        entity.setState(download);
        // Uses the update inherited from BaseDao; the method returns true once a row was found.
        update(entity);
        return true;
    }

    public synchronized List<GiftDownloadEntity> findAll() {
        // Loads the whole table without any ordering.
        List<GiftDownloadEntity> list = dao.loadAll();
        return list;
    }
}

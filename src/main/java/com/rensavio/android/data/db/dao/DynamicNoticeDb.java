/*
 * Stores dynamic notice rows through a greenDAO dao taken from the shared DaoManager session, and
 * hands out one lazily built instance. save first normalises the timestamp, then looks for a row
 * with the same notice id and writes that row back instead of the incoming entity, removing one
 * duplicate when the id is not unique. The find, query and delete helpers read pages ordered
 * either by Time or by the _id key, so a caller must pick the method whose ordering fits what it
 * needs.
 */
package com.rensavio.android.data.db.dao;

import common.android.base.util.CollectionUtils;
import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.DynamicNoticeEntityDao;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class DynamicNoticeDb extends BaseDao<DynamicNoticeEntity> {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile DynamicNoticeDb instance = null;
    private DynamicNoticeEntityDao dao = null;

    private DynamicNoticeDb(String path) {
        super(path);
        // The dao comes from DaoManager's session, not from path, so path reaches only BaseDao.
        dao = DaoManager.getDaoSession().getDynamicNoticeEntityDao();
    }

    public static DynamicNoticeDb getInstance() {
        if (instance == null) {
            synchronized (DynamicNoticeDb.class) {
                if (instance == null) {
                    // The path is read only when a new instance is built, so after resetInstance
                    // the next call picks up whatever database path is current at that moment.
                    String path = UserConfig.getInstance().getDbPath();
                    instance = new DynamicNoticeDb(path);
                }
            }
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    public long save(DynamicNoticeEntity entity) {
        try {
            //10位时间戳补齐为13位
            String time = String.valueOf(entity.getTime());
            // A 10-digit value gets three zeros appended, which multiplies it by 1000: 1600000000
            // becomes 1600000000000, while a 13-digit value passes unchanged.
            if (time.length() == 10) {
                entity.setTime(Long.parseLong(entity.getTime() + "000"));
            }
        } catch (Exception e) {
        }
        DynamicNoticeEntity old = null;
        String noticeId = entity.getNotice_id();

        if (!CollectionUtils.isEmpty(noticeId)) {
            try {
                QueryBuilder<DynamicNoticeEntity> noticeEntityList = dao.queryBuilder();
                noticeEntityList.where(DynamicNoticeEntityDao.Properties.Notice_id.eq(noticeId));
                // unique() throws DaoException when more than one row matches, and that exception
                // sends control to the duplicate branch below.
                old = noticeEntityList.build().unique();
            } catch (Exception e) {
                //存在重复记录时，删除第一条并取最后一条
                if (e instanceof DaoException) {
                    QueryBuilder<DynamicNoticeEntity> noticeEntityList = dao.queryBuilder();
                    noticeEntityList.where(DynamicNoticeEntityDao.Properties.Notice_id.eq(noticeId));
                    noticeEntityList.orderAsc(DynamicNoticeEntityDao.Properties._id);
                    List<DynamicNoticeEntity> entities = noticeEntityList.build().list();
                    if (CollectionUtils.isNotEmpty(entities) && entities.size() > 1) {
                        CollectionUtils.log("数据库", new StringBuilder("DynamicNoticeDBDao getMessageByMsgId 异常数据:").append(entities.size()).append("条->{").append(noticeId).append("},error:").append(e.getLocalizedMessage()).toString());
                        // Rows are sorted by ascending _id, so only the lowest-key row is deleted
                        // and the highest-key row is kept; with _id 4, 7 and 9 this deletes 4,
                        // returns 9 and leaves 7 for a later call.
                        dao.deleteByKey(entities.get(0).get_id());
                        old = entities.get(entities.size() - 1);
                    }
                }
            }
        }

        //已存在记录时保存已有记录
        if (old != null) {
            // When a row already exists, the incoming entity's fields are dropped and the stored
            // row is written back, so the returned key is that row's key.
            entity = old;
        }

        return dao.insertOrReplace(entity);
    }

    /**
     * 按时间排序取一条数据
     */
    public DynamicNoticeEntity findEarliest() {
        QueryBuilder<DynamicNoticeEntity> builder = dao.queryBuilder();

        builder.limit(1);
        // Ascending Time with a limit of 1 yields the row with the smallest timestamp, or null
        // when the table is empty.
        builder.orderAsc(DynamicNoticeEntityDao.Properties.Time);
        List<DynamicNoticeEntity> list = builder.list();
        if (CollectionUtils.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 按主键_id排序取一条数据
     */
    public DynamicNoticeEntity findFirstById() {
        QueryBuilder<DynamicNoticeEntity> builder = dao.queryBuilder();

        builder.limit(1);
        // Descending _id means this returns the row with the highest key, not the lowest.
        builder.orderDesc(DynamicNoticeEntityDao.Properties._id);
        List<DynamicNoticeEntity> list = builder.list();
        if (CollectionUtils.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 删除指定数据
     *
     * @param offset 偏移量
     * @param limit  删除条数
     */
    public void deleteRange(int offset, int limit) {
        QueryBuilder<DynamicNoticeEntity> builder = dao.queryBuilder();
        builder.limit(limit);
        builder.offset(offset);
        // Ordering by descending _id makes offset skip the highest keys: offset 100 with limit 50
        // keeps the 100 highest-key rows and deletes the next 50 in one transaction.
        builder.orderDesc(DynamicNoticeEntityDao.Properties._id);
        List<DynamicNoticeEntity> list = builder.list();
        if (CollectionUtils.isNotEmpty(list)) {
            dao.deleteInTx(list);
        }
    }

    public void saveAll(List<DynamicNoticeEntity> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            dao.insertOrReplaceInTx(list);
        }
    }

    public List<DynamicNoticeEntity> queryRange(int offset, int limit) {
        QueryBuilder<DynamicNoticeEntity> builder = dao.queryBuilder();
        builder.offset(offset);
        builder.limit(limit);
        // Pages here follow Time newest first, unlike deleteRange, which pages by _id.
        builder.orderDesc(DynamicNoticeEntityDao.Properties.Time);
        return builder.build().list();
    }
}

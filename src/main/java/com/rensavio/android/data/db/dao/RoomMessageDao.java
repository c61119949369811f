/*
 * Gives process-wide access to stored room messages. getInstance lazily builds one instance bound
 * to the database path from UserConfig, and resetInstance drops it so the next getInstance builds
 * a new one. Messages are written with insertEntity, looked up by message id through
 * findOneByMsgId, listed with findAll and removed in pages with deleteRange. Its instance methods
 * are not synchronized.
 */
package com.rensavio.android.data.db.dao;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.RoomMessageEntityDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class RoomMessageDao extends BaseDao<RoomMessageEntity> {
    /**
     * volatile, so the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile RoomMessageDao instance;
    /**
     * Assigned during construction, right after super(dbPath) returns, from the shared DaoManager.
     */
    private RoomMessageEntityDao dao = DaoManager.getInstance().getRoomMessageEntityDao();

    /**
     * Double-checked locking. The unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from both building one.
     */
    public static RoomMessageDao getInstance() {
        if (instance == null) {
            synchronized (RoomMessageDao.class) {
                if (instance == null) {
                    instance = new RoomMessageDao(UserConfig.getInstance().getDbPath());
                }
            }
        }
        return instance;
    }

    private RoomMessageDao(String dbPath) {
        super(dbPath);
    }

    /**
     * Clears only the static reference. A caller already holding the old instance keeps using it.
     */
    public void resetInstance() {
        instance = null;
    }

    public long insertEntity(RoomMessageEntity entity) {
        if (entity == null) {
            return 0;
        }
        return this.dao.insertOrReplace(entity);
    }

    /* On duplicate rows the oldest one is deleted and the newest one returned. */
    public RoomMessageEntity findOneByMsgId(String msgId) {
        RoomMessageEntity exp = null;
        if (CollectionUtils.isEmpty(msgId)) {
            return null;
        }
        try {
            QueryBuilder<RoomMessageEntity> builder = this.dao.queryBuilder();
            builder.where(RoomMessageEntityDao.Properties.MsgId.eq(msgId), new WhereCondition[0]);
            exp = (RoomMessageEntity) builder.build().unique();
        } catch (Exception e) {
            // On duplicate message ids, the rows are ordered by _id, the first is deleted and the
            // last is returned. The log records the creation times of the first two rows.
            if (e instanceof DaoException) {
                QueryBuilder<RoomMessageEntity> builder2 = this.dao.queryBuilder();
                builder2.where(RoomMessageEntityDao.Properties.MsgId.eq(msgId), new WhereCondition[0]);
                builder2.orderAsc(new org.greenrobot.greendao.Property[]{RoomMessageEntityDao.Properties._id});
                List<RoomMessageEntity> data = builder2.build().list();
                if (CollectionUtils.isNotEmpty(data) && data.size() > 1) {
                    String createTimes = new StringBuilder("第二条创建时间:").append(data.get(0).getCreateTime()).append("第一条创建时间:").append(data.get(1).getCreateTime()).toString();
                    CollectionUtils.logWithTag("数据库", new StringBuilder("ExpressionDBDao findOnByExpressionId 异常数据:").append(data.size()).append("条->{").append(msgId).append("},").append(createTimes).append("error:").append(e.getLocalizedMessage()).toString());
                    this.dao.deleteByKey(data.get(0).get_id());
                    exp = data.get(data.size() - 1);
                }
            }
        }
        return exp;
    }

    /**
     * Nothing happens unless limit is positive. The query has no ordering, so the database decides
     * which rows fall between offset and offset+limit; for example, offset 0 and limit 50 deletes
     * the first 50 rows it returns. Exceptions are swallowed, and the result is true in every
     * case.
     */
    public boolean deleteRange(int offset, int limit) {
        if (limit > 0) {
            try {
                QueryBuilder<RoomMessageEntity> builder = this.dao.queryBuilder();
                builder.offset(offset);
                builder.limit(limit);
                List<RoomMessageEntity> list = builder.list();
                if (CollectionUtils.hasElements(list)) {
                    this.dao.deleteInTx(list);
                }
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    public List<RoomMessageEntity> findAll() {
        return this.dao.loadAll();
    }
}

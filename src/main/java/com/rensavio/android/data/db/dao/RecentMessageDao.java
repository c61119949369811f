/*
 * Manages recent-conversation rows in greenDAO, expecting one row per room id or per user id. Most
 * mutators follow the same path: look the row up through findOneByRoomId or findOneByUserId,
 * change one or more fields in memory, then write it back with updateEntity, returning false when
 * no row was found. Every public method is synchronized on the instance, so these
 * read-modify-write steps and the duplicate cleanup inside the finders do not interleave with one
 * another. The nested calls re-enter the same lock.
 */
package com.rensavio.android.data.db.dao;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.RechentMessageEntityDao;
import com.rensavio.android.data.db.greendao.RechentMessageEntityDao.Properties;
import com.rensavio.android.data.db.table.entity.RechentMessageEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class RecentMessageDao extends BaseDao<RechentMessageEntity> {
    private RechentMessageEntityDao dao;

    public RecentMessageDao(String dbPath) {
        super(dbPath);
        this.dao = DaoManager.getInstance().getRechentMessageEntityDao();
    }

    /**
     * Returns the row id from insertOrReplace, or 0 for a null entity, so callers can treat 0 as
     * nothing written.
     */
    public synchronized long insertEntity(RechentMessageEntity entity) {
        if (entity == null) {
            return 0;
        }
        return this.dao.insertOrReplace(entity);
    }

    /**
     * Boolean view of insertEntity: true only when a positive row id came back.
     */
    public synchronized boolean insertEntityOk(RechentMessageEntity entity) {
        if (entity == null) {
            return false;
        }
        return insertEntity(entity) > 0;
    }

    /**
     * update writes by primary key, so the entity must already carry its _id. The method returns
     * true for any non-null entity without checking how many rows changed.
     */
    public synchronized boolean updateEntity(RechentMessageEntity entity) {
        if (entity == null) {
            return false;
        }
        this.dao.update(entity);
        return true;
    }

    /**
     * Deletes only the single row that findOneByRoomId resolves. With exactly two duplicates, that
     * lookup has already deleted the lower _id, and this call deletes the one it returned.
     */
    public synchronized boolean deleteByRoomId(String roomId) {
        RechentMessageEntity entity = findOneByRoomId(roomId);
        if (entity == null) {
            return false;
        }
        this.dao.delete(entity);
        return true;
    }

    /* On duplicate rows the oldest one is deleted and the newest one returned. */
    public synchronized RechentMessageEntity findOneByRoomId(String roomId) {
        RechentMessageEntity rechentMessageEntity = null;
        if (CollectionUtils.isEmpty(roomId)) {
            return null;
        }
        try {
            QueryBuilder<RechentMessageEntity> builder = this.dao.queryBuilder();
            builder.where(Properties.RoomID.eq(roomId), new WhereCondition[0]);
            rechentMessageEntity = (RechentMessageEntity) builder.build().unique();
        } catch (Exception e) {
            // When unique() fails because several rows share the room id, the rows are ordered by
            // _id, the first is deleted and the last is returned. For three rows with _id 2, 5 and
            // 8, row 2 is deleted, row 8 is returned and row 5 stays.
            if (e instanceof DaoException) {
                QueryBuilder<RechentMessageEntity> builder2 = this.dao.queryBuilder();
                builder2.where(Properties.RoomID.eq(roomId), new WhereCondition[0]);
                builder2.orderAsc(new org.greenrobot.greendao.Property[]{Properties._id});
                List data = builder2.build().list();
                if (CollectionUtils.isNotEmpty(data) && data.size() > 1) {
                    CollectionUtils.log("RecentMessageDBDao findOneByRoomId 异常数据:" + data.size() + "条->{" + roomId + "},error:" + e.getLocalizedMessage());
                    this.dao.deleteByKey(((RechentMessageEntity) data.get(0)).get_id());
                    rechentMessageEntity = (RechentMessageEntity) data.get(data.size() - 1);
                }
            }
        }
        // Stays null when the query threw anything other than DaoException, or when fewer than two
        // rows were listed.
        return rechentMessageEntity;
    }

    /* On duplicate rows the oldest one is deleted and the newest one returned. */
    public synchronized RechentMessageEntity findOneByUserId(String userId) {
        RechentMessageEntity top = null;
        if (CollectionUtils.isEmpty(userId)) {
            return null;
        }
        try {
            QueryBuilder<RechentMessageEntity> builder = this.dao.queryBuilder();
            builder.where(Properties.Userid.eq(userId), new WhereCondition[0]);
            top = (RechentMessageEntity) builder.build().unique();
        } catch (Exception e) {
            // Same duplicate handling as findOneByRoomId, keyed on Userid instead.
            if (e instanceof DaoException) {
                QueryBuilder<RechentMessageEntity> builder2 = this.dao.queryBuilder();
                builder2.where(Properties.Userid.eq(userId), new WhereCondition[0]);
                builder2.orderAsc(new org.greenrobot.greendao.Property[]{Properties._id});
                List data = builder2.build().list();
                if (CollectionUtils.isNotEmpty(data) && data.size() > 1) {
                    CollectionUtils.logWithTag("DBDAO", "RecentMessageDBDao findOneByUserId 异常数据:" + data.size() + "条->{" + userId + "},error:" + e.getLocalizedMessage());
                    this.dao.deleteByKey(((RechentMessageEntity) data.get(0)).get_id());
                    top = (RechentMessageEntity) data.get(data.size() - 1);
                }
            }
        }
        return top;
    }

    /**
     * Resets isatme to "0" on every row of the room, not only the row the finders would pick, and
     * writes them back in one transaction. It returns true even when no row matched.
     */
    public synchronized boolean clearAtMeFlag(String roomid) {
        if (CollectionUtils.isEmpty(roomid)) {
            return false;
        }
        QueryBuilder<RechentMessageEntity> builder = this.dao.queryBuilder();
        builder.where(Properties.RoomID.eq(roomid), new WhereCondition[0]);
        List<RechentMessageEntity> list = builder.list();
        if (list != null && list.size() > 0) {
            for (RechentMessageEntity data : list) {
                data.setIsatme("0");
            }
            this.dao.insertOrReplaceInTx(list);
        }
        return true;
    }

    /**
     * Zeroes the unread count and sets state to 1 on the room's row. Returns false for an empty id
     * or when no row is found.
     */
    public synchronized boolean markReadByRoomId(String roomid) {
        if (CollectionUtils.isEmpty(roomid)) {
            return false;
        }
        RechentMessageEntity rechecent = findOneByRoomId(roomid);
        if (rechecent != null) {
            rechecent.setNewNum(0);
            rechecent.setState(1);
            updateEntity(rechecent);
            return true;
        }
        return false;
    }

    /**
     * Overwrites only the message text of the user's row. The result ignores updateEntity, which
     * returns true for any non-null row.
     */
    public synchronized boolean updateMessage(String userid, String message) {
        RechentMessageEntity rechecent = findOneByUserId(userid);
        if (rechecent == null) {
            return false;
        }
        rechecent.setMessage(message);
        updateEntity(rechecent);
        return true;
    }

    /**
     * Blanks the message, sets distance to "-1" and zeroes the unread count, all in one update.
     */
    public synchronized boolean clearMessageByUserId(String userid) {
        RechentMessageEntity rechecent = findOneByUserId(userid);
        if (rechecent == null) {
            return false;
        }
        rechecent.setMessage("");
        rechecent.setDistance("-1");
        rechecent.setNewNum(0);
        return updateEntity(rechecent);
    }

    /**
     * Sets state on the user's row. updateTop, updateFlag and updateDistance below follow the same
     * find, set and update pattern.
     */
    public synchronized boolean updateState(String userid, int state) {
        RechentMessageEntity rechecent = findOneByUserId(userid);
        if (rechecent == null) {
            return false;
        }
        rechecent.setState(state);
        updateEntity(rechecent);
        return true;
    }

    public synchronized boolean updateTop(String userid, int top) {
        RechentMessageEntity rechecent = findOneByUserId(userid);
        if (rechecent == null) {
            return false;
        }
        rechecent.setTop(top);
        updateEntity(rechecent);
        return true;
    }

    public synchronized boolean updateFlag(String userid, int flag) {
        RechentMessageEntity rechecent = findOneByUserId(userid);
        if (rechecent == null) {
            return false;
        }
        rechecent.setFlag(flag);
        updateEntity(rechecent);
        return true;
    }

    /**
     * Replaces the unread count with newnum rather than adding to it.
     */
    public synchronized boolean updateNewNum(String userid, int newnum) {
        RechentMessageEntity rechecent = findOneByUserId(userid);
        if (rechecent == null) {
            return false;
        }
        rechecent.setNewNum(newnum);
        return updateEntity(rechecent);
    }

    /**
     * Deletes the user's resolved row, or returns false when none is found.
     */
    public synchronized boolean deleteByUserId(String userId) {
        RechentMessageEntity entity = findOneByUserId(userId);
        if (entity == null) {
            return false;
        }
        this.dao.delete(entity);
        return true;
    }

    /**
     * Loads the whole table, zeroes every unread count and rewrites all rows in one transaction.
     * Returns false only when the table is empty.
     */
    public synchronized boolean clearAllNewNum() {
        List<RechentMessageEntity> list = this.dao.loadAll();
        if (list != null && list.size() > 0) {
            for (RechentMessageEntity t : list) {
                t.setNewNum(0);
            }
            this.dao.insertOrReplaceInTx(list);
            return true;
        }
        return false;
    }

    /**
     * Room-keyed counterpart of updateTop, going through findOneByRoomId.
     */
    public synchronized boolean updateTopByRoomId(String roomId, int top) {
        RechentMessageEntity rechecent = findOneByRoomId(roomId);
        if (rechecent == null) {
            return false;
        }
        rechecent.setTop(top);
        updateEntity(rechecent);
        return true;
    }

    /**
     * Stores distance exactly as given. clearMessageByUserId writes "-1" into the same column.
     */
    public synchronized boolean updateDistance(String userid, String distance) {
        RechentMessageEntity rechecent = findOneByUserId(userid);
        if (rechecent == null) {
            return false;
        }
        rechecent.setDistance(distance);
        updateEntity(rechecent);
        return true;
    }
}

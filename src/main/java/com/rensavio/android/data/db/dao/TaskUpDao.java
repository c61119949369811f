/*
 * Tracks TaskUpEntity rows grouped by TaskType. Rows are saved, listed or bulk-deleted by type.
 * Single rows, addressed by primary key, get their net path or upload count recorded together with
 * a change to upstate.
 */
package com.rensavio.android.data.db.dao;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.TaskUpEntityDao;
import com.rensavio.android.data.db.greendao.TaskUpEntityDao.Properties;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class TaskUpDao extends BaseDao<TaskUpEntity> {
    private TaskUpEntityDao dao;

    public TaskUpDao(String dbPath) {
        super(dbPath);
        this.dao = DaoManager.getInstance().getTaskUpEntityDao();
    }

    /**
     * Returns true when insertOrReplace gives a positive row id. A null entity is refused.
     */
    public synchronized boolean saveEntity(TaskUpEntity entity) {
        if (entity == null) {
            return false;
        }
        boolean result = this.dao.insertOrReplace(entity) > 0;
        return result;
    }

    /**
     * Runs a bulk DELETE on TaskType without loading rows, and returns true even when nothing
     * matched.
     */
    public synchronized boolean deleteByTaskType(String taskType) {
        if (CollectionUtils.isEmpty(taskType)) {
            return false;
        }
        QueryBuilder<TaskUpEntity> builder = this.dao.queryBuilder();
        builder.where(Properties.TaskType.eq(taskType), new WhereCondition[0]);
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * Returns null, not an empty list, for an empty type, so callers have to check for both.
     */
    public synchronized List<TaskUpEntity> findByTaskType(String taskType) {
        if (CollectionUtils.isEmpty(taskType)) {
            return null;
        }
        QueryBuilder<TaskUpEntity> builder = this.dao.queryBuilder();
        builder.where(Properties.TaskType.eq(taskType), new WhereCondition[0]);
        return builder.build().list();
    }

    /**
     * Recording a net path also sets upstate to 2. A missing _id returns false without writing
     * anything.
     */
    public synchronized boolean updateNetPath(long _id, String netPath) {
        TaskUpEntity entity = (TaskUpEntity) this.dao.load(_id);
        if (entity == null) {
            return false;
        }
        entity.setNetPath(netPath);
        entity.setUpstate(2);
        this.dao.update(entity);
        return true;
    }

    /**
     * Setting the upload count resets upstate to 0, whereas updateNetPath sets it to 2.
     */
    public synchronized boolean updateUploadCount(long _id, int count) {
        TaskUpEntity entity = (TaskUpEntity) this.dao.load(_id);
        if (entity == null) {
            return false;
        }
        entity.setTaskUploadCount(count);
        entity.setUpstate(0);
        this.dao.update(entity);
        return true;
    }
}

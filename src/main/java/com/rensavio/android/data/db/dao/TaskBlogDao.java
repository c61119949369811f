/*
 * Stores TaskBlogEntity rows keyed by TaskBlogId in greenDAO. Rows are saved with saveEntity and
 * located by blog id through findOneByBlogId, which also prunes duplicate rows. Their publish
 * time, retry count or upload state is then updated in place. findAllOrderById and findFirst read
 * rows back with the highest _id first.
 */
package com.rensavio.android.data.db.dao;

import android.text.TextUtils;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.TaskBlogEntityDao;
import com.rensavio.android.data.db.greendao.TaskBlogEntityDao.Properties;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class TaskBlogDao extends BaseDao<TaskBlogEntity> {
    private TaskBlogEntityDao dao;

    public TaskBlogDao(String dbPath) {
        super(dbPath);
        this.dao = DaoManager.getInstance().getTaskBlogEntityDao();
    }

    /**
     * Returns true when insertOrReplace gives a positive row id. A null entity is refused.
     */
    public synchronized boolean saveEntity(TaskBlogEntity entity) {
        if (entity == null) {
            return false;
        }
        boolean result = this.dao.insertOrReplace(entity) > 0;
        return result;
    }

    /**
     * Empty ids and unmatched ids both return false. A match goes through findOneByBlogId, so with
     * exactly two duplicates both rows end up removed: the lower _id by the lookup, and the
     * returned row here.
     */
    public synchronized boolean deleteByBlogId(String blogId) {
        boolean delete;
        delete = false;
        if (!TextUtils.isEmpty(blogId)) {
            TaskBlogEntity one = findOneByBlogId(blogId);
            if (one != null) {
                this.dao.delete(one);
                delete = true;
            }
        }
        return delete;
    }

    /* On duplicate rows the oldest one is deleted and the newest one returned. */
    public TaskBlogEntity findOneByBlogId(String blogId) {
        TaskBlogEntity top = null;
        if (CollectionUtils.isEmpty(blogId)) {
            return top;
        }
        try {
            QueryBuilder<TaskBlogEntity> builder = this.dao.queryBuilder();
            builder.where(Properties.TaskBlogId.eq(blogId), new WhereCondition[0]);
            top = (TaskBlogEntity) builder.build().unique();
        } catch (Exception e) {
            // For several matches, the rows are ordered by _id, the first is deleted and the last
            // is returned. A third or later duplicate survives until a later lookup.
            if (e instanceof DaoException) {
                QueryBuilder<TaskBlogEntity> builder2 = this.dao.queryBuilder();
                builder2.where(Properties.TaskBlogId.eq(blogId), new WhereCondition[0]);
                builder2.orderAsc(new org.greenrobot.greendao.Property[]{Properties._id});
                List<TaskBlogEntity> data = builder2.build().list();
                if (CollectionUtils.isNotEmpty(data) && data.size() > 1) {
                    CollectionUtils.logWithTag("DBDAO", new StringBuilder("GreenDao 查询异常数据: TaskBlogDBDao findOneByBlogId").append(data.size()).append("条->{").append(blogId).append("},error:").append(e.getLocalizedMessage()).toString());
                    this.dao.deleteByKey(data.get(0).get_id());
                    top = data.get(data.size() - 1);
                }
            }
        }
        return top;
    }

    /**
     * Loads the row by primary key. publictime is kept when the argument is empty, while retrytime
     * is always overwritten; for example, ("", 3) changes only the retry count, to 3.
     */
    public synchronized boolean updateRetryById(long _id, String publictime, int retrytime) {
        TaskBlogEntity entity = (TaskBlogEntity) this.dao.load(_id);
        if (entity == null) {
            return false;
        }
        if (!TextUtils.isEmpty(publictime)) {
            entity.setPublictime(publictime);
        }
        entity.setRetrytime(retrytime);
        this.dao.update(entity);
        return true;
    }

    /**
     * Returns every row, highest _id first, as a raw List.
     */
    public synchronized List findAllOrderById() {
        QueryBuilder<TaskBlogEntity> builder = this.dao.queryBuilder();
        builder.orderDesc(new org.greenrobot.greendao.Property[]{Properties._id});
        return builder.list();
    }

    /**
     * Same field rules as updateRetryById, but the row is found by blog id instead of _id.
     */
    public synchronized boolean updateByBlogId(String blogId, String publictime, int retrytime) {
        if (!TextUtils.isEmpty(blogId)) {
            TaskBlogEntity entity = findOneByBlogId(blogId);
            if (entity == null) {
                return false;
            }
            if (!TextUtils.isEmpty(publictime)) {
                entity.setPublictime(publictime);
            }
            entity.setRetrytime(retrytime);
            this.dao.update(entity);
            return true;
        }
        return false;
    }

    /**
     * Loads the whole table in descending _id order and returns its head, the row with the largest
     * _id, or null for an empty table.
     */
    public synchronized TaskBlogEntity findFirst() {
        QueryBuilder<TaskBlogEntity> builder = this.dao.queryBuilder();
        builder.orderDesc(new org.greenrobot.greendao.Property[]{Properties._id});
        List<TaskBlogEntity> list = builder.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Sets only upstate. Returns false for an empty id or when no row matches.
     */
    public synchronized boolean updateUpState(String blogId, int upstate) {
        if (!TextUtils.isEmpty(blogId)) {
            TaskBlogEntity entity = findOneByBlogId(blogId);
            if (entity == null) {
                return false;
            }
            entity.setUpstate(upstate);
            this.dao.update(entity);
            return true;
        }
        return false;
    }
}

package com.rensavio.android.data.db.dao;

import android.text.TextUtils;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.TaskBlogEntityDao;
import com.rensavio.android.data.db.greendao.TaskBlogEntityDao.Properties;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.g.g;
import org.greenrobot.greendao.g.i;

public class TaskBlogDao extends BaseDao<TaskBlogEntity> {
    private TaskBlogEntityDao dao;

    public TaskBlogDao(String dbPath) {
        super(dbPath);
        this.dao = DaoManager.getInstance().getTaskBlogEntityDao();
    }

    public synchronized boolean saveEntity(TaskBlogEntity entity) {
        if (entity == null) {
            return false;
        }
        boolean result = this.dao.e(entity) > 0;
        return result;
    }

    /**
     * An empty blogId or no matching row gives false. Otherwise only the single row returned by
     * findOneByBlogId is deleted.
     */
    public synchronized boolean deleteByBlogId(String blogId) {
        boolean delete;
        delete = false;
        if (!TextUtils.isEmpty(blogId)) {
            TaskBlogEntity one = findOneByBlogId(blogId);
            if (one != null) {
                this.dao.a(one);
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
            g<TaskBlogEntity> builder = this.dao.i();
            builder.a(Properties.TaskBlogId.a((Object) blogId), new i[0]);
            top = (TaskBlogEntity) builder.a().d();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                g<TaskBlogEntity> builder2 = this.dao.i();
                builder2.a(Properties.TaskBlogId.a((Object) blogId), new i[0]);
                builder2.a(new org.greenrobot.greendao.e[]{Properties._id});
                List<TaskBlogEntity> data = builder2.a().c();
                if (CollectionUtils.isNotEmpty(data) && data.size() > 1) {
                    CollectionUtils.logWithTag("DBDAO", new StringBuilder("GreenDao 查询异常数据: TaskBlogDBDao findOneByBlogId").append(data.size()).append("条->{").append(blogId).append("},error:").append(e.getLocalizedMessage()).toString());
                    this.dao.b(data.get(0).get_id());
                    top = data.get(data.size() - 1);
                }
            }
        }
        return top;
    }

    /**
     * An empty publictime keeps the stored value, but retrytime is always overwritten, 0 included.
     * An unknown _id returns false.
     */
    public synchronized boolean updateRetryById(long _id, String publictime, int retrytime) {
        TaskBlogEntity entity = (TaskBlogEntity) this.dao.g(_id);
        if (entity == null) {
            return false;
        }
        if (!TextUtils.isEmpty(publictime)) {
            entity.setPublictime(publictime);
        }
        entity.setRetrytime(retrytime);
        this.dao.h(entity);
        return true;
    }

    /**
     * It returns a raw List, so callers must cast elements to TaskBlogEntity.
     */
    public synchronized List findAllOrderById() {
        g<TaskBlogEntity> builder = this.dao.i();
        builder.b(new org.greenrobot.greendao.e[]{Properties._id});
        return builder.c();
    }

    /**
     * Same rules as updateRetryById, but the row is found by blogId. Any duplicates are trimmed
     * first.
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
            this.dao.h(entity);
            return true;
        }
        return false;
    }

    /**
     * It loads every row just to return the first one. It returns null when the table is empty.
     */
    public synchronized TaskBlogEntity findFirst() {
        g<TaskBlogEntity> builder = this.dao.i();
        builder.b(new org.greenrobot.greendao.e[]{Properties._id});
        List<TaskBlogEntity> list = builder.c();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public synchronized boolean updateUpState(String blogId, int upstate) {
        if (!TextUtils.isEmpty(blogId)) {
            TaskBlogEntity entity = findOneByBlogId(blogId);
            if (entity == null) {
                return false;
            }
            entity.setUpstate(upstate);
            this.dao.h(entity);
            return true;
        }
        return false;
    }
}

/*
 * Stores one accost record per blog id, tracking the latest and first call times and the user
 * involved. saveCall looks the row up through findByBlogId and writes it back with
 * insertOrReplace, so an existing row is updated in place by its key. findByBlogId also trims
 * duplicate rows for a blog id when greenDAO's unique lookup fails.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AccostEntityDao;
import com.rensavio.android.data.db.greendao.ChatMessageEntityDao;
import com.rensavio.android.data.db.table.entity.AccostEntity;

import app.core.util.common.CollectionUtils;
import app.text.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 搭讪
 */
public class AccostDao extends BaseDao<AccostEntity> {

    /**
     * Initialised after the BaseDao constructor has set helper, so the shared session is available
     * here.
     */
    private AccostEntityDao entityDao = helper.getDaoSession().getAccostEntityDao();

    public AccostDao(String tableName) {
        super(tableName);
    }

    /**
     * 插入并刷新最后一次搭讪时间
     *
     * @return 插入的ID 大于0就算成功
     */
    public boolean saveCall(long callTime, String blogId, String userId) {
        AccostEntity lastCall = findByBlogId(blogId);
        if (lastCall != null) {
            //最近搭讪时间
            lastCall.setCall_time(callTime);
            // Example: a row with call_time_first 0 gets callTime in both time fields, while a row
            // with call_time_first 1000 keeps 1000 and only call_time moves.
            lastCall.setUser_id(userId);
            //首次呼叫
            if (lastCall.getCall_time_first() == 0) {
                //记录第一次呼叫的时间
                lastCall.setCall_time_first(callTime);
            }
        } else {
            lastCall = new AccostEntity();
            lastCall.setUser_id(userId);
            lastCall.setBlog_id(blogId);
            lastCall.setCall_time(callTime);
            lastCall.setCall_time_first(callTime);
        }
        // insertOrReplace returns the row key, so a positive value means the row was written.
        long id = entityDao.insertOrReplace(lastCall);
        return id > 0;
    }

    /**
     * 查询搭讪实体
     */
    public synchronized AccostEntity findByBlogId(String blogId) {
        AccostEntity entity = null;
        // Null or empty blog ids return null without querying.
        if (CollectionUtils.isEmpty(blogId)) {
            return entity;
        }
        try {
            QueryBuilder<AccostEntity> queryBuilder = entityDao.queryBuilder();
            queryBuilder.where(AccostEntityDao.Properties.Blog_id.eq(blogId));
            entity = (AccostEntity) queryBuilder.unique();
        } catch (Exception e) {
            // unique() throws DaoException when several rows match; the fallback lists them oldest
            // _id first, deletes the first one and returns the newest, e.g. ids 3 and 8 give a
            // delete of 3 and a return of 8.
            if (e instanceof DaoException) {
                QueryBuilder<AccostEntity> queryBuilder = entityDao.queryBuilder();
                queryBuilder.where(AccostEntityDao.Properties.Blog_id.eq(blogId));
                queryBuilder.orderAsc(AccostEntityDao.Properties._id);
                List<AccostEntity> roomEntityList = queryBuilder.build().list();
                if (CollectionUtils.hasItems(roomEntityList) && roomEntityList.size() > 1) {
                    String logContent = "AccostEntityDao findEntityByBlogId 异常数据:" + roomEntityList.size() + "条->{" + blogId + "},error:" + e.getLocalizedMessage();
                    CollectionUtils.log("DBDAO", logContent);
                    // 清除脏数据，再重新获取最新数据
                    entityDao.deleteByKey(roomEntityList.get(0).get_id());
                    entity = roomEntityList.get(roomEntityList.size() - 1);
                }
            }
        }
        return entity;
    }

    /**
     * 批量插入
     */
    public void saveAll(List<AccostEntity> discoveryEntities) {
        entityDao.deleteInTx(discoveryEntities);
    }

    public List<AccostEntity> getDynamicList() {
        try {
            return entityDao.loadAll();
        } catch (Exception e) {
            StringBuilder sb = CommonUtils.newBuilder("AccostDBDao getDynamicList:");
            CommonUtils.logException(e, sb, "数据库");
        }
        return null;
    }

}

/*
 * Keeps a per-user call-right counter in a greenDAO table. findByUserid fetches the user's row; on
 * a DaoException from duplicates it deletes the lowest _id and keeps the highest.
 * incrementCallRight builds on it to create the row at 1 or add one, then writes with
 * insertOrReplace. None of the methods are synchronized.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.CallRightEntityDao;
import com.rensavio.android.data.db.table.entity.CallRightEntity;

import java.util.List;

import app.text.CommonUtils;
import base.text.lib.builder.StringHelper;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class CallRightDao extends BaseDao<CallRightEntity> {

    private CallRightEntityDao dao;


    public CallRightDao(String dbPath) {
        super(dbPath);
        dao = DaoManager.getInstance().getCallRightEntityDao();
    }

    /**
     * 保存
     *
     * @param entity
     */
    public void updateEntity(CallRightEntity entity) {
        // Has no null check; insertOrReplace overwrites the row with the same key or inserts a new
        // one.
        dao.insertOrReplace(entity);
    }

    /**
     * 通过userid查询单条记录
     *
     * @param userid
     * @return
     */
    public CallRightEntity findByUserid(String userid) {
        CallRightEntity entity = null;
        if (CommonUtils.isEmpty(userid)) {
            return null;
        }
        try {
            QueryBuilder<CallRightEntity> builder = dao.queryBuilder();
            builder.where(CallRightEntityDao.Properties.Userid.eq(userid));
            entity = builder.build().unique();
        } catch (Exception ex) {
            if (ex instanceof DaoException) {
                QueryBuilder<CallRightEntity> builder = dao.queryBuilder();
                builder.where(CallRightEntityDao.Properties.Userid.eq(userid));
                // Ascending _id order makes list.get(0) the lowest id, which is removed, and the
                // last element the row returned.
                builder.orderAsc(CallRightEntityDao.Properties._id);
                List<CallRightEntity> list = builder.build().list();
                if (CommonUtils.isNotEmpty(list) && list.size() > 1) {
                    StringHelper.logWithException(ex,
                            StringHelper.newBuilder("GreenDao 查询异常数据: CallRightDBDao findOneByUserId")
                                    .append(list.size()).append("条->{").append(userid).append("},error:"), "DBDAO");
                    dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    /**
     * Example: a user with right 4 becomes 5, and an unknown user gets a new row with right 1. An
     * empty id also takes the new-row path, since findByUserid returns null for it.
     */
    public void incrementCallRight(String userid) {
        CallRightEntity callRightEntity = findByUserid(userid);
        if (callRightEntity == null) {
            callRightEntity = new CallRightEntity();
            callRightEntity.setRight(1);
            callRightEntity.setUserid(userid);
        } else {
            callRightEntity.setRight(callRightEntity.getRight() + 1);
        }

        dao.insertOrReplace(callRightEntity);
    }
    public boolean deleteEntity(CallRightEntity entity) {
         // Returns true whatever greenDAO does; a failure surfaces only as an exception.
         dao.delete(entity);
        return true;
    }

}

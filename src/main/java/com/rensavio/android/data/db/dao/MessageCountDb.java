/*
 * Records message ids in a greenDAO table reached through the shared session. insertMessageId
 * writes a new row for an id, and findByMessageId reads it back, deleting the lowest-key copy and
 * returning the highest-key one when an id is stored more than once. All three methods are
 * synchronized on the instance.
 */
package com.rensavio.android.data.db.dao;

import common.android.base.util.CollectionUtils;
import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.MessageCountEntityDao;
import com.rensavio.android.data.db.table.entity.MessageCountEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class MessageCountDb extends BaseDao<MessageCountEntity> {

    private MessageCountEntityDao dao = null;

    public MessageCountDb(String path) {
        super(path);
        dao = DaoManager.getDaoSession().getMessageCountEntityDao();
    }

    public synchronized long save(MessageCountEntity entity) {
        // Returns the row key from insertOrReplace.
        return dao.insertOrReplace(entity);
    }

    public synchronized MessageCountEntity findByMessageId(String message_id) {
        if (CollectionUtils.isEmpty(message_id)) {
            return null;
        }
        MessageCountEntity entity = null;
        try {
            QueryBuilder<MessageCountEntity> builder = dao.queryBuilder();
            builder.where(MessageCountEntityDao.Properties.Messageid.eq(message_id));
            // unique() throws DaoException when the id matches more than one row; any other
            // exception leaves the result null.
            entity = builder.build().unique();
        } catch (Exception localException) {
            //存在重复记录时，删除第一条并取最后一条
            if ((localException instanceof DaoException)) {
                QueryBuilder<MessageCountEntity> builder = this.dao.queryBuilder();
                builder.where(MessageCountEntityDao.Properties.Messageid.eq(message_id));
                builder.orderAsc(MessageCountEntityDao.Properties._id);
                List<MessageCountEntity> list = builder.build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    CollectionUtils.log("DBDAO", "MessageDBDao findOneByMessageId 异常数据:" + list.size() + "条->{" + message_id + "},error:" + localException.getLocalizedMessage());
                    // Only one row is removed per call, so with three or more copies later lookups
                    // take this branch again.
                    this.dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    public synchronized boolean insertMessageId(String message_id) {
        // No lookup comes first, so repeated calls for one id are not merged here; the result is
        // true when the returned key is above zero.
        MessageCountEntity entity = new MessageCountEntity();
        entity.setMessageid(message_id);
        return save(entity) > 0;
    }
}

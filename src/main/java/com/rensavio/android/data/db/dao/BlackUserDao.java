/*
 * Records which user ids are blacklisted in a greenDAO table. saveEntity adds or overwrites a row,
 * removeByUserid deletes every row for an id, and isBlackUser reports presence by way of
 * findByUserid. Unlike the cache DAOs it has no shared instance; each caller constructs it with a
 * database path.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.BlackUserEntityDao;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;

import java.util.List;

import app.text.CommonUtils;
import base.text.lib.builder.StringHelper;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class BlackUserDao extends BaseDao<BlackUserEntity> {

    private BlackUserEntityDao dao;

    public BlackUserDao(String dbPath) {
        super(dbPath);
        dao = DaoManager.getInstance().getBlackUserEntityDao();
    }

    /**
     * 保存
     *
     * @param entity
     */
    public synchronized boolean saveEntity(BlackUserEntity entity) {
        // True when insertOrReplace returns a row id above zero.
        return dao.insertOrReplace(entity) > 0L;
    }


    /**
     * 删除
     *
     * @param userid
     */
    public synchronized boolean removeByUserid(String userid) {
        // An empty id returns false without querying.
        if (CommonUtils.isEmpty(userid)) {
            return false;
        }
        QueryBuilder<BlackUserEntity> builder = dao.queryBuilder();
        builder.where(BlackUserEntityDao.Properties.Userid.eq(userid));
        // Deletes all matching rows in one statement without detaching cached entities from
        // greenDAO's identity scope; the method returns true even if nothing matched.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * 通过userid查询单条记录
     *
     * @param userid
     * @return
     */
    public BlackUserEntity findByUserid(String userid) {
        BlackUserEntity appCacheEntity = null;
        if (CommonUtils.isEmpty(userid)) {
            return null;
        }
        try {
            QueryBuilder<BlackUserEntity> builder = dao.queryBuilder();
            builder.where(BlackUserEntityDao.Properties.Userid.eq(userid));
            appCacheEntity = builder.build().unique();
        } catch (Exception ex) {
            if (ex instanceof DaoException) {
                QueryBuilder<BlackUserEntity> builder = dao.queryBuilder();
                builder.where(BlackUserEntityDao.Properties.Userid.eq(userid));
                // Sorting by _id makes the first element the lowest id and the last the highest.
                // Example: ids 2 and 6 mean row 2 is deleted and row 6 is returned.
                builder.orderAsc(BlackUserEntityDao.Properties._id);
                List<BlackUserEntity> list = builder.build().list();
                if (CommonUtils.isNotEmpty(list) && list.size() > 1) {
                    StringHelper.logWithException(ex,
                            StringHelper.newBuilder("GreenDao 查询异常数据: BlackUserEntityDao findOneByUserId")
                                    .append(list.size()).append("条->{").append(userid).append("},error:"), "DBDAO");
                    dao.deleteByKey(list.get(0).get_id());
                    appCacheEntity = list.get(list.size() - 1);
                }
            }
        }
        return appCacheEntity;
    }


    /**
     * Any row found by findByUserid, including the one kept after duplicate cleanup, counts as
     * blacklisted; an empty id gives false.
     */
    public synchronized boolean isBlackUser(String userid) {
        BlackUserEntity appCacheEntity = findByUserid(userid);
        if (appCacheEntity == null) {
            return false;
        }
        return true;
    }

}

/*
 * Stores nearby-user rows through the greenDAO entity DAO taken from DaoManager. saveAll writes a
 * batch of them, and deleteAllByTag clears every row that carries a given tag.
 */
package com.rensavio.android.data.db.dao;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.NearByUserEntityDao;
import com.rensavio.android.data.db.greendao.NearByUserEntityDao.Properties;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.android.sdk.log.Logger;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class NearbyUserDao extends BaseDao<NearByUserEntity> {
    private NearByUserEntityDao dao;

    public NearbyUserDao(String dbPath) {
        super(dbPath);
        this.dao = DaoManager.getInstance().getNearByUserEntityDao();
    }

    /**
     * Null or empty lists are skipped. Otherwise the whole batch is written in one transaction,
     * and rows whose key already exists replace the old ones.
     */
    public void saveAll(List<NearByUserEntity> only) {
        if (CollectionUtils.isNotEmpty(only)) {
            this.dao.insertOrReplaceInTx(only);
        }
    }

    /**
     * Runs one bulk DELETE on the Tag column without loading any rows, and returns true whether or
     * not a row matched.
     */
    public synchronized boolean deleteAllByTag(String tag) {
        Logger.debugWithTag("NearbyUserInfoDBDao", "删除 deleteAllByTag" + tag);
        QueryBuilder<NearByUserEntity> builder = this.dao.queryBuilder();
        builder.where(Properties.Tag.eq(tag), new WhereCondition[0]);
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }
}

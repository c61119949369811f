/*
 * Saves and removes per-user call-right records through an entity DAO opened on the path that
 * UserConfig gives; the database passed to the constructor only reaches BaseDao.
 */
package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.DaoManager;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.common.dao.BaseDao;

public class CallRightDao extends BaseDao {
    
    /**
     * Created during field initialisation, before the constructor body runs, so UserConfig must
     * already hold a database path when this DAO is built.
     */
    public com.rensavio.android.data.db.dao.CallRightDao callRightEntityDao = new com.rensavio.android.data.db.dao.CallRightDao(UserConfig.getInstance().getDbPath());
    
    public CallRightDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /**
     * 保存通话权限
     */
    public void saveRight(String userid, int callRight) {
        // Only the user id and right are set on the new entity before it is handed to
        // updateEntity.
        CallRightEntity callRightEntity = new CallRightEntity();
        callRightEntity.setUserid(userid);
        callRightEntity.setRight(callRight);
        callRightEntityDao.updateEntity(callRightEntity);
    }
    /**
     * 更新闪光状态
     */
    public void updateFlicked(String userid, int isFlicked) {
        CallRightEntity callRight = callRightEntityDao.findByUserid(userid);
        if (callRight != null) {
            callRight.setIfFlicked(isFlicked);
            callRightEntityDao.deleteEntity(callRight);
        }
    }

    /**
     * 删除通话权限
     */
    public void deleteRight(String userid) {
        CallRightEntity callRight = callRightEntityDao.findByUserid(userid);
        if (callRight != null) {
            // The record is found through this class's entity DAO but deleted through the
            // DaoManager singleton's DAO; nothing happens when the user has no record.
            DaoManager.getInstance().getCallRightEntityDao().delete(callRight);
        }
    }

}

/*
 * Generic base for table daos: the constructor binds to the cached DaoManager for the given
 * database name, and the write and raw-SQL helpers all go through that manager's shared greenDAO
 * session or master. Subclasses fetch their own entity dao from helper.getDaoSession() in field
 * initialisers, which run after this constructor has set helper.
 */
package com.rensavio.android.data.db;

import android.database.Cursor;

import com.rensavio.android.sdk.app.SdkConfig;

/**
 * @desc 基类dao
 */
public abstract class BaseDao<T> {

    protected DaoManager helper;
    private String tableName;

    public BaseDao(String tableName) {
        this.tableName = tableName;
        this.helper = DaoManager.getInstance(SdkConfig.appContext, tableName);
        helper.close();
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * The name this dao was built with is the database file's name (for example "10_users.db").
     */
    public String getDbName() {
        return tableName;
    }

    public long insert(T entity) {
        return helper.getDaoSession().insert(entity);
    }

    public boolean update(T entity) {
        helper.getDaoSession().update(entity);
        return true;
    }

    public boolean save(Object entity) {
        helper.getDaoSession().insertOrReplace(entity);
        return true;
    }

    public Cursor rawQuery(String sql, String[] selectArg) {
        // The cast holds because DatabaseManager wraps every database it hands to a master in a
        // StandardDatabase.
        return ((org.greenrobot.greendao.database.StandardDatabase) helper.getDaoMaster().getDatabase()).rawQuery(sql, selectArg);
    }

    public void execSql(String sql) {
        ((org.greenrobot.greendao.database.StandardDatabase) helper.getDaoMaster().getDatabase()).execSQL(sql);
    }

}

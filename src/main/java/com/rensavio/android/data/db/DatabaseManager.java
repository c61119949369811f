/*
 * Lazily created singleton that opens databases by name through RensaVioOpenHelper, returning
 * either the raw SQLiteDatabase or one wrapped as a greenDAO Database. The public static debug
 * flag is set from DataManager.setDebug.
 */
package com.rensavio.android.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * @desc DB管理
 */

public class DatabaseManager {

    public static boolean debug = false;
    private volatile static DatabaseManager instance = null;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取db
     */
    public SQLiteDatabase getReadableDb(Context context, String dbName) {
        RensaVioOpenHelper openHelper = RensaVioOpenHelper.getInstance(context, dbName);
        return openHelper.getReadableDatabase();
    }

    /**
     * 获取db
     */
    public org.greenrobot.greendao.database.Database getGreenDaoDb(Context context, String dbName) {
        RensaVioOpenHelper openHelper = RensaVioOpenHelper.getInstance(context, dbName);
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // StandardDatabase adapts the Android SQLiteDatabase to greenDAO's Database interface,
        // which is what EntityDaoMaster takes in DaoManager.
        org.greenrobot.greendao.database.Database greendaoDatabase = new org.greenrobot.greendao.database.StandardDatabase(db);
        return greendaoDatabase;
    }

}

package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.greendao.DaoSession;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Where the daos of this package take their entity DAOs from: the session of the current user's
 * database (UserConfig.getDbPath), opened through com.rensavio.android.data.db.DaoManager.
 */
public final class DaoManager {

    private DaoManager() {
    }

    public static DaoSession getInstance() {
        return getDaoSession();
    }

    public static DaoSession getDaoSession() {
        return com.rensavio.android.data.db.DaoManager
                .getInstance(SdkConfig.appContext, UserConfig.getInstance().getDbPath())
                .getDaoSession();
    }
}

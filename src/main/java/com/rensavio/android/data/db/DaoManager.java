/*
 * Caches one manager, one greenDAO master and one session per database name in static maps, so
 * every dao built for the same name shares a single session. Building a manager eagerly creates
 * the session, which in turn creates the master over the database returned by DatabaseManager.
 */
package com.rensavio.android.data.db;

import android.content.Context;

import com.rensavio.android.data.db.greendao.DaoSession;
import com.rensavio.android.data.db.greendao.EntityDaoMaster;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc dao管理
 */
public final class DaoManager implements DaoMarker {

    private static Map<String, EntityDaoMaster> masterCache = new HashMap<>();
    private static Map<String, DaoSession> sessionCache = new HashMap<>();
    private static Map<String, DaoManager> managerCache = new HashMap<>();

    protected String dbName;
    protected Context context;
    protected EntityDaoMaster daoMaster;

    private DaoManager(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
        getDaoSession();
    }

    private static DaoManager lastManager = null;

    /**
     * Synchronized so two threads asking for a new name cannot both create a manager; an existing
     * entry is returned as is, keeping the context passed the first time.
     */
    public static synchronized DaoManager getInstance(Context context, String name) {
        if (managerCache.get(name) == null) {
            lastManager = new DaoManager(context, name);
            managerCache.put(name, lastManager);
        }
        return managerCache.get(name);
    }

    public DaoSession getDaoSession() {
        if (sessionCache.get(dbName) == null) {
            DaoSession session = getDaoMaster().newSession();
            sessionCache.put(dbName, session);
        }
        return sessionCache.get(dbName);
    }

    public EntityDaoMaster getDaoMaster() {
        if (masterCache.get(dbName) == null) {
            daoMaster = new EntityDaoMaster(DatabaseManager.
                    getInstance().
                    getGreenDaoDb(context, dbName));
            masterCache.put(dbName, daoMaster);
        }
        return masterCache.get(dbName);
    }

    public void close() {
        //not do anything
    }

}

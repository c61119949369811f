/*
 * Stores string values in a greenDAO table keyed by a string, either as raw JSON or as a
 * serialized UserCacheExtEntity, behind one lazily built shared instance. Each lookup asks
 * greenDAO for a unique row. When duplicates make that throw DaoException, it lists the matching
 * rows, deletes the first and keeps the last, so a repeated key is reduced as it is read or
 * written. Writes end in saveEntity, whose insertOrReplace overwrites a reused entity's row or
 * inserts a new one. Most public methods synchronize on the instance, which serializes them
 * against each other.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

import java.util.List;

import app.text.CommonUtils;
import base.text.lib.builder.StringHelper;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 类描述:应用缓存DAO
 */
public class AppCacheDao extends BaseDao<AppCacheEntity> {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AppCacheDao instance = null;
    protected AppCacheEntityDao dao;


    /**
     * Reads the database path from UserConfig only when the instance is first built; later calls
     * return the cached one until clearInstance resets it.
     */
    public static AppCacheDao getInstance() {
        if (instance == null) {
            synchronized (AppCacheDao.class) {
                if (instance == null) {
                    String path = UserConfig.getInstance().getDbPath();
                    instance = new AppCacheDao(path);
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the reference; the next getInstance call builds a new instance with whatever path
     * UserConfig reports then.
     */
    public static void clearInstance() {
        instance = null;
    }

    public AppCacheDao(String dbName) {
        super(dbName);
        // The greenDAO DAO comes from the DaoManager singleton, which is not given the dbName
        // passed to the superclass.
        dao = DaoManager.getInstance().getAppCacheEntityDao();
    }


    public synchronized void saveCacheJson(String key, String cacheJson) {
        AppCacheEntity appCacheEntity = null;
        try {
            QueryBuilder<AppCacheEntity> builder = dao.queryBuilder();
            builder.where(AppCacheEntityDao.Properties.Key.eq(key));
            // forCurrentThread gives this thread its own query instance; unique throws
            // DaoException when more than one row has the key.
            appCacheEntity = builder.build().forCurrentThread().unique();
        } catch (Exception ex) {
            if (ex instanceof DaoException) {
                QueryBuilder<AppCacheEntity> builder = dao.queryBuilder();
                builder.where(AppCacheEntityDao.Properties.Key.eq(key));
                List<AppCacheEntity> list = builder.build().list();
                // Example: rows for the key come back as ids 3 then 7, so row 3 is deleted and row
                // 7 is reused, and the write below replaces row 7. No sort is applied, so first
                // and last follow the database's return order.
                if (CommonUtils.isNotEmpty(list) && list.size() > 1) {
                    CommonUtils.logError("GreenDao 查询异常数据: AppCacheDBDao findOneByUserId" + list.size()
                            + "条->{" + key + ",0:" + list.get(0).get_id() + ",1:" + list.get(1).get_id()
                            + "},error:" + ex.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    appCacheEntity = list.get(list.size() - 1);
                } else {
                    // With one or no rows the exception is only logged, and a new entity is
                    // created below.
                    CommonUtils.logError("GreenDao 查询异常数据: AppCacheDBDao addOrUpdate adInfoEntityList size<1 ,error:"
                            + ex.getLocalizedMessage());
                }
            } else {
                // Any other failure is also only logged, so the method still inserts a fresh row
                // for the key.
                CommonUtils.logError("GreenDao 查询异常数据: AppCacheDBDao addOrUpdate 其他异常 ,error:"
                        + ex.getLocalizedMessage());
            }
        }
        if (appCacheEntity == null) {
            appCacheEntity = new AppCacheEntity();
        }
        appCacheEntity.setJson(cacheJson);
        appCacheEntity.setKey(key);
        // A reused entity keeps its id, so insertOrReplace overwrites that row rather than adding
        // another.
        saveEntity(appCacheEntity);
    }


    public synchronized String getCacheJson(String key) {
        AppCacheEntity entity = findByKey(key);
        return entity == null ? "" : entity.getJson();
    }

    /**
     * Prefixes the user id so per-user entries live in the same table as the plain keys used by
     * saveCacheJson.
     */
    private String buildKey(String userId) {
        return StringHelper.concat("KEY_USER_CACHE_EXT_", userId);
    }

    /**
     * Returns true when insertOrReplace reports a row id above zero; unlike saveCacheJson, this
     * method is not synchronized.
     */
    public boolean saveUserCacheExt(String userId, UserCacheExtEntity userCacheExtEntity) {
        AppCacheEntity appCacheEntity = findByKey(buildKey(userId));
        if (appCacheEntity == null) {
            appCacheEntity = new AppCacheEntity();
        }
        appCacheEntity.setKey(buildKey(userId));
        if (userCacheExtEntity != null) {
            appCacheEntity.setJson(new GsonParser().toJson(userCacheExtEntity));
        } else {
            // A null entity is stored as an empty string, which getUserCacheExt then reads back as
            // null.
            appCacheEntity.setJson("");
        }
        return saveEntity(appCacheEntity) > 0;
    }

    public UserCacheExtEntity getUserCacheExt(String userId) {
        AppCacheEntity entity = findByKey(buildKey(userId));
        GsonParser parser = new GsonParser();
        if (entity == null) {
            return null;
        } else {
            // Empty json, such as the value written for a null entity, is treated as no entry
            // rather than being parsed.
            if (CommonUtils.isEmpty(entity.getJson())) {
                return null;
            }
            return parser.parseObject(entity.getJson(), UserCacheExtEntity.class);
        }
    }

    /**
     * Shared by getCacheJson, saveUserCacheExt and getUserCacheExt. Returns null when no row
     * matches, when a DaoException finds at most one row, or on any other exception, which is
     * swallowed without logging.
     */
    public synchronized AppCacheEntity findByKey(String key) {
        AppCacheEntity appCacheEntity = null;
        try {
            QueryBuilder<AppCacheEntity> builder = dao.queryBuilder();
            builder.where(AppCacheEntityDao.Properties.Key.eq(key));
            appCacheEntity = builder.unique();
        } catch (Exception ex) {
            if (ex instanceof DaoException) {
                QueryBuilder<AppCacheEntity> builder = dao.queryBuilder();
                builder.where(AppCacheEntityDao.Properties.Key.eq(key));
                List<AppCacheEntity> list = builder.build().list();
                if (CommonUtils.isNotEmpty(list) && list.size() > 1) {
                    CommonUtils.logError("GreenDao 查询异常数据: AppCacheDBDao getCacheJsonByKey" + list.size()
                            + "条->{" + key + "},error:" + ex.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    appCacheEntity = list.get(list.size() - 1);
                }
            }
        }
        return appCacheEntity;
    }

    /**
     * Uses the same duplicate-cleanup lookup as findByKey, then deletes the surviving row; with
     * two duplicates both rows end up removed, while a missing key does nothing.
     */
    public synchronized void deleteByKey(String key) {
        AppCacheEntity appCacheEntity = null;
        try {
            QueryBuilder<AppCacheEntity> builder = dao.queryBuilder();
            builder.where(AppCacheEntityDao.Properties.Key.eq(key));
            appCacheEntity = builder.unique();
        } catch (Exception ex) {
            if (ex instanceof DaoException) {
                QueryBuilder<AppCacheEntity> builder = dao.queryBuilder();
                builder.where(AppCacheEntityDao.Properties.Key.eq(key));
                List<AppCacheEntity> list = builder.build().list();
                if (CommonUtils.isNotEmpty(list) && list.size() > 1) {
                    CommonUtils.logError("GreenDao 查询异常数据: AppCacheDBDao getCacheJsonByKey" + list.size()
                            + "条->{" + key + "},error:" + ex.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    appCacheEntity = list.get(list.size() - 1);
                }
            }
        }
        if (appCacheEntity == null) {
            return;
        }
        dao.delete(appCacheEntity);
    }

    /**
     * Returns 0 for a null entity without touching the database; otherwise returns the row id from
     * insertOrReplace.
     */
    public synchronized long saveEntity(AppCacheEntity entity) {
        if (entity == null) {
            return 0L;
        }
        return dao.insertOrReplace(entity);
    }


}

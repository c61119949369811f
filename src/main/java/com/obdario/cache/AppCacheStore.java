/*
 * Stores and reads cached network responses as AppCacheEntity rows through the dao inherited from
 * AppCacheDao. saveJsonData writes a row with insertOrReplace, and buildKey reads back the first
 * row that matches a key. Database errors in both methods are logged and swallowed instead of
 * being thrown.
 */
package com.obdario.cache;

import app.text.CommonUtils;
import app.util.CollectionUtils;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.sdk.log.Logger;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Description：通用网络请求缓存
 */
public class AppCacheStore extends AppCacheDao {

    public AppCacheStore(String company) {
        super(company);
    }

    /**
     * A null entity is ignored. Otherwise insertOrReplace overwrites a row with the same primary
     * key, or inserts a new one.
     */
    public void saveJsonData(AppCacheEntity appCache) {
        if (appCache == null) {
            return;
        }
        String tag = "NearbyFactory";
        Logger.debugWithTag(tag,CommonUtils.newBuilderOne("json:").append(appCache.getJson()).toString());
        Logger.debugWithTag(tag,"jsonKey:" + appCache.getKey());

        try {
            dao.insertOrReplace(appCache);
        } catch (Exception e) {
            CollectionUtils.logError(CommonUtils.newBuilderOne("NearbyFactory insertJsonData").append(e.toString()).toString());
        }

        Logger.debugWithTag(tag,"保存成功");
    }

    /**
     * This looks up an entity rather than building a key. It returns the first row whose Key
     * equals key, or null when nothing matches or the query throws.
     */
    public AppCacheEntity buildKey(String key){
        try {
            QueryBuilder<AppCacheEntity> builder = dao.queryBuilder();
            builder.where(AppCacheEntityDao.Properties.Key.eq((Object) key), new WhereCondition[0]);
            List<AppCacheEntity> appCaches = builder.list();
            if(CollectionUtils.isNotEmpty(appCaches)){
                return appCaches.get(0);
            }
        } catch (Exception e) {
            CollectionUtils.logError(CommonUtils.newBuilderThree("NearbyFactory getJsonData key:",key,",").append(e.toString()).toString());
        }
        return null;
    }

}

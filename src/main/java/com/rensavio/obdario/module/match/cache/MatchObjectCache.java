/*
 * Process-wide holder for the match configuration. A lazily created singleton keeps the parsed
 * MatchObjectModel in memory and the raw JSON in AppCacheDao under KEY_MATCH_WM. saveMatchJson
 * updates both and posts an event when parsing succeeds. getMatchObject returns the in-memory
 * model and re-parses the stored JSON when memory is empty, so clear followed by getMatchObject
 * reloads from storage.
 */
package com.rensavio.obdario.module.match.cache;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.module.match.model.MatchObjectModel;

import common.android.sdk.util.CollectionUtils;

public class MatchObjectCache {
    private MatchObjectModel matchObjectModel;
    private GsonParser cacheService;


    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MatchObjectCache instance;


    public static MatchObjectCache getInstance() {
        if (instance == null) {
            synchronized (MatchObjectCache.class) {
                if (instance == null) {
                    instance = new MatchObjectCache();
                }
            }
        }
        return instance;
    }

    /**
     * 保存请求的 matchResultJson
     */
    public void saveMatchJson(String matchResultJson) {
        if (cacheService == null) {
            cacheService = new GsonParser();
        }
        //说明缓存数据已经改变
        MatchObjectModel tempMatchObjectModel = cacheService.parseObject(matchResultJson, MatchObjectModel.class);
        // The old model is replaced even when parsing yields null.
        matchObjectModel = tempMatchObjectModel;
        //赋值,发送通知改变
        if (matchObjectModel != null) {
            // Listeners receive match_EVENT_CODE_001 only for a non-null parse result.
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("match_EVENT_CODE_001", 0));
        }

        // The raw string is stored whatever the parse result, so getMatchObject later re-parses
        // this same text.
        AppCacheDao.getInstance().saveCacheJson("KEY_MATCH_WM", matchResultJson);

    }

    /**
     * 本地配置 match_KEY_SHOW_BETWEEN_COUPLES 为 "1" 时返回 true
     *
     * @return
     */
    public boolean isShowBetweenCouples() {
        // A missing key yields the empty default, so only the exact string "1" gives true.
        if ("1".equals(PreferenceHelper.getInstance().getStringWithDefault("match_KEY_SHOW_BETWEEN_COUPLES", ""))) {
            return true;
        } else {
            return false;
        }
    }

    public void clear() {
        matchObjectModel = null;
    }

    /** The current match, the same as getMatchObject. */
    public MatchObjectModel getCurrentMatch() {
        return getMatchObject();
    }

    /**
     * 获取配置信息
     */
    public MatchObjectModel getMatchObject() {

        if (matchObjectModel == null) {
            //没有了再重新获取一次值
            //去读取result数据json
            String matchResultJson = AppCacheDao.getInstance().getCacheJson("KEY_MATCH_WM");
            // If the stored JSON parses to null, the field stays null and the next call reads
            // storage again.
            if (CollectionUtils.isNotEmpty(matchResultJson)) {

                if (cacheService == null) {
                    cacheService = new GsonParser();
                }
                matchObjectModel = cacheService.parseObject(matchResultJson, MatchObjectModel.class);
            }
        }
        return matchObjectModel;
    }
}

/*
 * Holds one cache row that pairs a string key with a JSON payload string, plus a nullable Long row
 * id, and declares the key constants under which such rows are stored. The class adds no logic:
 * the full constructor copies its three arguments as given and the setters overwrite them, so
 * nothing here checks that the key is one of these constants or that the payload is valid JSON.
 * Most constant values equal their own names; KEY_INTIMACY_LIST is lowercase, so matching it with
 * an uppercase spelling fails.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class AppCacheEntity extends DBEntity{
    public static final String KEY_MASK_USERIDS="KEY_MASK_USERIDS";
    public static final String KEY_MSG_LIST_CFG_PARMEAR="KEY_MSG_LIST_CFG_PARMEAR";
    public static final String KEY_ROOM_LIST_PARMEAR="KEY_ROOM_LIST_PARMEAR";
    /**
     * 搜索页面城市缓存
     */
    public static final String KEY_SEARCH_PARMEAR="KEY_SEARCH_PARMEAR";
    public static final String KEY_SEARCH_SAMPLE_PARMEAR="KEY_SEARCH_SAMPLE_PARMEAR";
    /**
     * 匹配侧栏用到的城市信息
     */
    public static final String KEY_CCC_PARMEAR="KEY_CCC_PARMEAR";
    /**
     * Unlike the plain keys, this value ends with an underscore, so text appended to it yields
     * keys that never equal the bare constant; the same holds for the three other keys ending in
     * an underscore.
     */
    public static final String KEY_USER_CACHE_EXT="KEY_USER_CACHE_EXT_";//用户信息缓存
    public static final String KEY_ROOM_MEMBER_LIST="KEY_ROOM_MEMBER_LIST_";
    /**
     * 贵族团少 ，贵族已团成员列表缓存
     */
    public static final String KEY_FAMILYLIST_TYPE="KEY_FAMILYLIST_TYPE_";
    /**
     * 贵族团少 标签页面缓存
     */
    @Deprecated
    public static final String KEY_FAMILYLIST_TAB="KEY_FAMILYLIST_TAB";
    public static final String KEY_FAMILYLIST_TAB_CACHE="KEY_FAMILYLIST_TAB_CACHE_";
    /**
     * 暖场礼物
     */
    public static final String KEY_ACCOST_GIFT="KEY_ACCOST_GIFT";
    /** 贵族签到按钮小红点缓存 */
    public static final String KEY_GET_SIGNIN_INFO="KEY_GET_SIGNIN_INFO";
    /**
     * 缘分配置项
     */
    public static final String KEY_INTIMACY_LIST = "key_intimacy_list";
    /**
     * 喜欢我的
     */
    public static final String KEY_MATCH_WM = "KEY_MATCH_WM";

    private Long _id;
    private String key;
    /**
     * Kept as raw text; nothing in this class parses or validates it.
     */
    private String json;


    public AppCacheEntity(Long _id, String key, String json) {
        this._id = _id;
        this.key = key;
        this.json = json;
    }

    public String getJson() {
        return this.json;
    }

    public String getKey() {
        return this.key;
    }

    public Long get_id() {
        return this._id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }


    public AppCacheEntity() {
    }
}

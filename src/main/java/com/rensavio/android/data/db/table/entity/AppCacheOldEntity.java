/*
 * Pairs a string key with a JSON string under an optional row id; both strings are stored and
 * returned exactly as given, and json is never parsed here.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_app_cache" (greenDAO entity; AppCacheOldEntityDao reads and writes it).
 */
public class AppCacheOldEntity extends DBEntity {
    private Long _id;
    /**
     * Nothing in this class keeps keys unique, so whether two rows may share one key is left to
     * the table and its callers.
     */
    private String key;
    private String json;

    public AppCacheOldEntity(Long _id, String key, String json) {
        this._id = _id;
        this.key = key;
        this.json = json;
    }

    public AppCacheOldEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}

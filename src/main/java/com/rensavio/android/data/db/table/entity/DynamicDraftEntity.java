/*
 * Holds one draft text, dynamicDesc, under a nullable row id, with no other state.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_dynamic_draft" (greenDAO entity; DynamicDraftEntityDao reads and writes it).
 */
public class DynamicDraftEntity extends DBEntity {
    private Long _id;
    /**
     * Stored as a single string exactly as given, null included; no length or content is checked.
     */
    private String dynamicDesc;

    public DynamicDraftEntity(Long _id, String dynamicDesc) {
        this._id = _id;
        this.dynamicDesc = dynamicDesc;
    }

    public DynamicDraftEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDynamicDesc() {
        return dynamicDesc;
    }

    public void setDynamicDesc(String dynamicDesc) {
        this.dynamicDesc = dynamicDesc;
    }
}

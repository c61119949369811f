package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "DATA_ENTITY" (greenDAO entity; DataEntityDao reads and writes it).
 */
public class DataEntity extends DBEntity {
    private Long _id;

    public DataEntity(Long _id) {
        this._id = _id;
    }

    public DataEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}

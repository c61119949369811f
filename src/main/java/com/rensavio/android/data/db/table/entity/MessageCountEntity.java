/*
 * Stores one message id under a nullable row key, and nothing else.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_message_count" (greenDAO entity; MessageCountEntityDao reads and writes it).
 */
public class MessageCountEntity extends DBEntity {
    private Long _id;
    /**
     * Nothing here stops two rows from holding the same messageid, so one id may repeat unless the
     * table or its callers prevent it.
     */
    private String messageid;

    public MessageCountEntity(Long _id, String messageid) {
        this._id = _id;
        this.messageid = messageid;
    }

    public MessageCountEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }
}

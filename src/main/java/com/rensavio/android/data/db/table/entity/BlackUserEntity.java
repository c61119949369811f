/*
 * Records one user id with a datetime, both as strings, under a nullable row id; the values are
 * kept exactly as given.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_user_black" (greenDAO entity; BlackUserEntityDao reads and writes it).
 */
public class BlackUserEntity extends DBEntity {
    private Long _id;
    private String userid;
    /**
     * A string rather than a long, so ordering rows by it compares text, which matches time order
     * only if every value uses the same fixed-width format.
     */
    private String datetime;

    public BlackUserEntity(Long _id, String userid, String datetime) {
        this._id = _id;
        this.userid = userid;
        this.datetime = datetime;
    }

    public BlackUserEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}

/*
 * Holds one accost record per object: a user id and a blog id, the accost type as a string, and
 * two long times, call_time and call_time_first. An instance is built either with all six values
 * at once or empty and then filled through the setters. Nothing checks or converts the values on
 * the way in or out.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_accost" (greenDAO entity; AccostEntityDao reads and writes it).
 */
public class AccostEntity extends DBEntity {
    /**
     * A boxed Long, so unlike the two long times it can be null while no row id has been set.
     */
    private Long _id;
    private String user_id;
    private String blog_id;
    private String accost_type;
    private long call_time;
    /**
     * With the no-argument constructor both times start at 0 until a setter is called.
     */
    private long call_time_first;

    public AccostEntity(Long _id, String user_id, String blog_id, String accost_type, long call_time, long call_time_first) {
        this._id = _id;
        this.user_id = user_id;
        this.blog_id = blog_id;
        this.accost_type = accost_type;
        this.call_time = call_time;
        this.call_time_first = call_time_first;
    }

    public AccostEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getAccost_type() {
        return accost_type;
    }

    public void setAccost_type(String accost_type) {
        this.accost_type = accost_type;
    }

    public long getCall_time() {
        return call_time;
    }

    public void setCall_time(long call_time) {
        this.call_time = call_time;
    }

    public long getCall_time_first() {
        return call_time_first;
    }

    public void setCall_time_first(long call_time_first) {
        this.call_time_first = call_time_first;
    }
}

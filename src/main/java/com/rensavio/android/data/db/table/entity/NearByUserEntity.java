/*
 * Holds a nullable Long id, a user id and a tag id as Strings, moved only through the constructor,
 * getters and setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class NearByUserEntity extends DBEntity {
    private Long _id;
    private String userid;
    //标签ID
    private String tag;

    /**
     * userid and tag are both Strings, so swapping the two arguments still compiles.
     */
    public NearByUserEntity(Long _id, String userid, String tag) {
        this._id = _id;
        this.userid = userid;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getUserid() {
        return userid;
    }

    public Long get_id() {
        return _id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Leaves _id, userid and tag all null.
     */
    public NearByUserEntity() {
    }
}

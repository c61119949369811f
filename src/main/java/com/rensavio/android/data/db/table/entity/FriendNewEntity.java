/*
 * Pairs a user id with a firstLetter string under a nullable row key; there is no other state or
 * logic.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_friend_new" (greenDAO entity; FriendNewEntityDao reads and writes it).
 */
public class FriendNewEntity extends DBEntity {
    private Long _id;
    private String userid;
    /**
     * Held as a String, not a char, so it may be null, empty or longer than one character; nothing
     * here checks its length.
     */
    private String firstLetter;

    public FriendNewEntity(Long _id, String userid, String firstLetter) {
        this._id = _id;
        this.userid = userid;
        this.firstLetter = firstLetter;
    }

    public FriendNewEntity() {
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

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}

/*
 * A plain data holder for one stored row: four values sit in fields, set together through the full
 * constructor or one at a time through setters and read back through getters, with no checks or
 * conversions.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_user_msg_config" (greenDAO entity; UserMsgConfigEntityDao reads and writes it).
 */
public class UserMsgConfigEntity extends DBEntity {
    /**
     * Boxed Long, so unlike a primitive long it can hold null.
     */
    private Long _id;
    private String userid;
    /**
     * Kept as text rather than a boolean or number, so any parsing happens in the calling code.
     */
    private String islock;
    private String unlockNum;

    public UserMsgConfigEntity(Long _id, String userid, String islock, String unlockNum) {
        this._id = _id;
        this.userid = userid;
        this.islock = islock;
        this.unlockNum = unlockNum;
    }

    /**
     * The no-argument constructor leaves every field null.
     */
    public UserMsgConfigEntity() {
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

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public String getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(String unlockNum) {
        this.unlockNum = unlockNum;
    }
}

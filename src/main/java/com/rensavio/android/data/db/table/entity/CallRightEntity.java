/*
 * Keeps, per user id, two ints, right and ifFlicked, as table columns, plus two extra values that
 * live only on the object. The four-argument constructor sets just the stored columns. An object
 * built that way therefore has addFriendlyValue and chatKitCtime at 0 until their setters are
 * called.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "call_right" (greenDAO entity; CallRightEntityDao reads and writes it).
 */
public class CallRightEntity extends DBEntity {
    private Long _id;
    private String userid;
    /**
     * Plain ints that default to 0 with the no-argument constructor; no range is checked here.
     */
    private int right;
    private int ifFlicked;
    /** Not stored in the table. */
    private int addFriendlyValue;
    /** Not stored in the table. */
    private long chatKitCtime;

    /**
     * Takes only the four stored values, so the two unstored fields keep their default of 0.
     */
    public CallRightEntity(Long _id, String userid, int right, int ifFlicked) {
        this._id = _id;
        this.userid = userid;
        this.right = right;
        this.ifFlicked = ifFlicked;
    }

    public CallRightEntity() {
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

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getIfFlicked() {
        return ifFlicked;
    }

    public void setIfFlicked(int ifFlicked) {
        this.ifFlicked = ifFlicked;
    }

    public int getAddFriendlyValue() {
        return addFriendlyValue;
    }

    public void setAddFriendlyValue(int addFriendlyValue) {
        this.addFriendlyValue = addFriendlyValue;
    }

    public long getChatKitCtime() {
        return chatKitCtime;
    }

    public void setChatKitCtime(long chatKitCtime) {
        this.chatKitCtime = chatKitCtime;
    }
}

/*
 * Stores a target user id, an input-tool number and a message draft with a nullable Long row id;
 * values move only through the constructor, getters and setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserBehaviorEntity extends DBEntity {
    private Long _id;
    //对方用户id
    private String toUserId;
    //输入工具
    private int inputWay=0;
    //消息草稿
    private String draft;

    /**
     * Passing an inputWay replaces the 0 initializer; draft may be null, and nothing here trims or
     * checks it.
     */
    public UserBehaviorEntity(Long _id, String toUserId, int inputWay,
            String draft) {
        this._id = _id;
        this.toUserId = toUserId;
        this.inputWay = inputWay;
        this.draft = draft;
    }

    public String getDraft() {
        return draft;
    }

    public int getInputWay() {
        return inputWay;
    }

    public String getToUserId() {
        return toUserId;
    }

    public Long get_id() {
        return _id;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setInputWay(int inputWay) {
        this.inputWay = inputWay;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Leaves inputWay at 0 and _id, toUserId and draft null.
     */
    public UserBehaviorEntity() {
    }

}

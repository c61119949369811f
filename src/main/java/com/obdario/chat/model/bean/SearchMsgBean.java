/*
 * Carries one found message as mutable fields filled through setters, with no checks or derived
 * values; unset strings stay null and the row id stays 0.
 */
package com.obdario.chat.model.bean;

/**
 * A chat message found by a search, with the peer it belongs to and the searched text.
 */
public class SearchMsgBean {
    /** Row id of the message in the message store. */
    private long _id;
    /**
     * Set independently of fromUserid and toUserid; the bean does not work it out from them, so
     * whoever fills it decides which side is the peer.
     */
    private String userid;
    private String fromUserid;
    private String toUserid;
    private String nickname;
    /**
     * Held apart from nickname; nothing here picks one over the other for display.
     */
    private String remarkName;
    private String avatar;
    private String msg;
    /**
     * A string stored as given and never parsed here, so its format and any ordering by time are
     * up to the code that writes and reads it.
     */
    private String createTime;
    private String searchField;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getToUserid() {
        return toUserid;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSearchField() {
        return searchField;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }
}

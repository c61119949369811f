/*
 * Holds one conversation row of message search results as mutable fields with setters; no field is
 * checked or computed, and all start empty: strings null, _id and count 0.
 */
package com.obdario.chat.model.bean;

/**
 * One conversation in the message search results: the peer, the matching message (or the count
 * of matches when there are several), and the searched text.
 */
public class SearchMsgItemInfoBean {
    /**
     * A long with no link to the other fields; 0 means either unset or a real row id of 0, as
     * nothing here tells the two apart.
     */
    private long _id;
    private String userid;
    private String nickname;
    private String remarkName;
    private String avatar;
    private String msg;
    private String createTime;
    /**
     * Independent of msg: the bean never sets it from the matches or clears msg when it is above
     * one, so the filler keeps the two consistent.
     */
    private int count;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSearchField() {
        return searchField;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }
}

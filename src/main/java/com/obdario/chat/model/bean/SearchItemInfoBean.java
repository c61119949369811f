/*
 * Carries one contact search hit as plain mutable fields filled through setters; nothing is
 * checked or derived, so every field stays null until its setter is called.
 */
package com.obdario.chat.model.bean;

/**
 * A contact found by a search: the user, the names it matched on, and the searched text.
 */
public class SearchItemInfoBean {
    private String userid;
    private String nickname;
    private String remark;
    private String avatar;
    /**
     * Kept exactly as set; the bean never compares it with nickname or remark, so any matching
     * happens where the bean is filled.
     */
    private String searchField;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSearchField() {
        return searchField;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }
}

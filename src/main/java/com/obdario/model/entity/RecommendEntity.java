/*
 * Serializable row for a recommended user, holding an id, nickname, avatar URL and a selected
 * flag.
 */
package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 推荐用户
 */
public class RecommendEntity implements Serializable {

    private String userid;
    private String nickname;
    private String avatar;
    /**
     * Starts true, so a new entity counts as selected until setSelected(false) is called.
     */
    private boolean selected = true;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 礼物墙上的送礼人 (a giver in the gift wall's ranking): whose avatar floats over the header; tapping it opens userid_from's profile.
 */
public class GiftUserBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String userid_from;
    private String nickname;
    private String avatar;

    public String getUserid_from() {
        return userid_from;
    }

    public void setUserid_from(String userid_from) {
        this.userid_from = userid_from;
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

}

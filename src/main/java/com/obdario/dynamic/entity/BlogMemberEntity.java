package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * A user shown on a post's member row (userid and avatar).
 */
public class BlogMemberEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userid;
    private String avatar;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}

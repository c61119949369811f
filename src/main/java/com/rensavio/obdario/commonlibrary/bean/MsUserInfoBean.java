/*
 * Holds a user's nickname, avatar, user id, registration time and follow state as a serializable
 * bean with plain getters and setters. The three string fields start as empty strings, so their
 * getters return "" rather than null until a setter stores null.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

public class MsUserInfoBean extends BaseBean implements Serializable {
    protected String nickname = "";
    protected String avatar = "";
    protected String userid = "";
    /**
     * Registration time as a long; it stays 0 when never set.
     */
    private long registertime;
    /**
     * Follow state (a string code). Transient, so Gson does not clash with UserInfo's own
     * isfollowed field; UserInfo overrides the getter and setter.
     */
    protected transient String isfollowed;

    public String getAvatar() {
        return this.avatar;
    }

    public String getNickname() {
        return this.nickname;
    }

    public long getRegistertime() {
        return this.registertime;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setAvatar(String str) {
        this.avatar = str;
    }

    public void setNickname(String str) {
        this.nickname = str;
    }

    public void setRegistertime(long registertime) {
        this.registertime = registertime;
    }

    public void setUserid(String str) {
        this.userid = str;
    }

    public String getIsfollowed() {
        return this.isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }
}

/*
 * Holds one side's user fields, used for both liveuser and micinguser in PKDataEntity, with plain
 * getters and setters.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 连麦中的用户 (the user on the linked mic / the vice anchor).
 */
public class Micinguser implements Serializable {

    private static final long serialVersionUID = 1L;
    private String userid;
    private String nickname;
    private String avatar;
    /**
     * xingguang_value and pkvalue are numbers in text; compare them after parsing, since as
     * strings "9" sorts after "10".
     */
    private String xingguang_value;
    /**
     * connecting is a boolean that starts false, and its getter takes the bean is-prefix form,
     * isConnecting.
     */
    private boolean connecting;
    private String pkvalue;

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

    public String getXingguang_value() {
        return xingguang_value;
    }

    public void setXingguang_value(String xingguang_value) {
        this.xingguang_value = xingguang_value;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }


    public String getPkvalue() {
        return pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }
}

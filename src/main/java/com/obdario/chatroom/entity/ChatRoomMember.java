package com.obdario.chatroom.entity;

import com.obdario.live.entity.UserExt;

import java.io.Serializable;

/**
 * One member of a chat room as the room's member list returns it (read with Gson), also sent in
 * join notices as the "chatRoomMember" extra. key is the member type group the member is listed
 * under; role is "15", "10" or "5" for the room's managers and "0" for ordinary members.
 */
public class ChatRoomMember implements Serializable {

    private static final long serialVersionUID = 1L;

    public String key;
    public String userid;
    public String username;
    public String nickname;
    public String avatar;
    public String age;
    public String gender;
    public String role;
    public String nobility_level;
    public String xingguang_level;
    public UserExt userExt;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }
}

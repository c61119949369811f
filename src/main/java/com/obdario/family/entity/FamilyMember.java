/*
 * Keeps one member's fields as received, with plain getters and setters and a short toString for
 * logs. Only status is an int; role, the honors, the levels and is_forbidden_words are Strings
 * compared as text. With no serialVersionUID declared, Java derives one from the fields, so
 * changing them breaks reading copies serialized before.
 */
package com.obdario.family.entity;

import java.io.Serializable;

/**
 * One member of a family as the server sends it (gson reads the fields by their JSON names) and as
 * FamilyMemberDao keeps it. role: "15" patriarch, "10" vice patriarch, "5" elder; status of an
 * application: 0 waiting, 1 agreed, 2 refused; is_forbidden_words "1" when the member is muted.
 */
public class FamilyMember implements Serializable {

    private String roomid;
    private String userid;
    private String nickname;
    private String avatar;
    private String gender;
    private String age;
    /**
     * Role codes are text, so rank them after parsing: as strings "15".compareTo("5") is negative,
     * which would put the patriarch below an elder.
     */
    private String role;
    private String role_name;
    /**
     * status starts at 0 as an int, so a member parsed without a status key reads as waiting.
     */
    private int status;
    private String reason;
    private String dedicate;
    private String charm_honor;
    private String tuhao_honor;
    private String xingguang_icon;
    private String xingguang_level;
    private String nobility_level;
    /**
     * Test with "1".equals(getIs_forbidden_words()), which is false both for null and for any
     * other text.
     */
    private String is_forbidden_words;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDedicate() {
        return dedicate;
    }

    public void setDedicate(String dedicate) {
        this.dedicate = dedicate;
    }

    public String getCharm_honor() {
        return charm_honor;
    }

    public void setCharm_honor(String charm_honor) {
        this.charm_honor = charm_honor;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getIs_forbidden_words() {
        return is_forbidden_words;
    }

    public void setIs_forbidden_words(String is_forbidden_words) {
        this.is_forbidden_words = is_forbidden_words;
    }

    /**
     * Prints only roomid, userid, nickname, role, role_name and status; string concatenation
     * writes a null field as "null", so a member with only userid "7" set gives
     * FamilyMember{roomid=null, userid=7, nickname=null, role=null, role_name=null, status=0}.
     */
    @Override
    public String toString() {
        return "FamilyMember{" + "roomid=" + roomid + ", userid=" + userid + ", nickname=" + nickname + ", role=" + role + ", role_name=" + role_name + ", status=" + status + "}";
    }
}

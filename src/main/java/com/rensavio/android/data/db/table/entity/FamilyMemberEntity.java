/*
 * Carries one member row: the room id and user id, display data such as nickname, avatar, gender
 * and age, the member's role and role_name, a status with a reason, several honor and level
 * strings, and an int timestamp. Almost every value, age and level included, is a String, so any
 * number inside one must be parsed by its reader. The class has no logic. Each getter returns what
 * the matching setter or the seventeen-argument constructor last stored.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_family_member" (greenDAO entity; FamilyMemberEntityDao reads and writes it).
 */
public class FamilyMemberEntity extends DBEntity {
    private Long _id;
    /**
     * A member is placed by both roomid and userid; one userid may appear with different roomid
     * values, and nothing here prevents duplicates of one pair.
     */
    private String roomid;
    private String userid;
    private String nickname;
    private String avatar;
    private String gender;
    /**
     * age is a String, so sorting members by it compares text: "9" sorts after "10".
     */
    private String age;
    /**
     * role and role_name are set independently, so nothing keeps the name in step with the role
     * value.
     */
    private String role;
    private String role_name;
    /**
     * status and reason are separate strings, and no link between them is checked here.
     */
    private String status;
    private String reason;
    private String dedicate;
    private String charm_honor;
    private String tuhao_honor;
    private String xingguang_icon;
    /**
     * Text, not a number, so comparing two levels needs a parse first, and a non-numeric value
     * would fail at that parse.
     */
    private String xingguang_level;
    /**
     * An int, unlike the long times in the other entities of this package, so it cannot hold
     * values above 2147483647; a clock value in milliseconds would not fit.
     */
    private int timestamp;

    /**
     * Seventeen arguments copied in order; sixteen are references and fifteen of those are
     * Strings, so a swapped pair compiles without any error.
     */
    public FamilyMemberEntity(Long _id, String roomid, String userid, String nickname, String avatar, String gender, String age, String role, String role_name, String status, String reason, String dedicate, String charm_honor, String tuhao_honor, String xingguang_icon, String xingguang_level, int timestamp) {
        this._id = _id;
        this.roomid = roomid;
        this.userid = userid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.age = age;
        this.role = role;
        this.role_name = role_name;
        this.status = status;
        this.reason = reason;
        this.dedicate = dedicate;
        this.charm_honor = charm_honor;
        this.tuhao_honor = tuhao_honor;
        this.xingguang_icon = xingguang_icon;
        this.xingguang_level = xingguang_level;
        this.timestamp = timestamp;
    }

    public FamilyMemberEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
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

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}

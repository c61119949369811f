/*
 * Holds the family head's fields as plain text with getters and setters. It carries the same nine
 * fields by the same names as FamilyMember, but without role, status or room, and the two types
 * are unrelated, so one can't be passed where the other is expected.
 */
package com.obdario.family.entity;

import java.io.Serializable;

/**
 * The patriarch (head) of a family as the family's detail page shows him.
 */
public class PatriarchInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from these fields; changing them makes
     * earlier serialized copies unreadable.
     */
    private String userid;
    private String nickname;
    private String avatar;
    private String gender;
    private String age;
    /**
     * The levels are text; compare them after parsing rather than as strings.
     */
    private String nobility_level;
    private String xingguang_level;
    private String xingguang_icon;
    private String tuhao_honor;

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

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }
}

/*
 * Serializable entry for one guard user, extending ParserBase. It carries identity, display
 * details and guard title fields. Every String field starts as "", and anonymity starts as "0".
 * Getters therefore return null only if a setter or the constructor was given null. The
 * eleven-argument constructor fills the identity and guard fields and leaves k_word, anonymity and
 * animPlay at their defaults. toString lists the same eleven fields.
 */
package com.obdario.user.model;

import app.text.CommonUtils;

import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;

public class UserGuardInfo extends ParserBase implements Serializable{


    /**
     * Assigns its arguments without checks, so null arguments replace the "" defaults with null.
     */
    public UserGuardInfo(String userid, String avatar, String username, String nickname, String friendly, String is_angel, String gender,
                         String watch_type, String watch_name, String watch_honor, String watch_honor_level) {
        this.userid = userid;
        this.avatar = avatar;
        this.username = username;
        this.nickname = nickname;
        this.friendly = friendly;
        this.is_angel = is_angel;
        this.gender = gender;
        this.watch_type = watch_type;
        this.watch_name = watch_name;
        this.watch_honor = watch_honor;
        this.watch_honor_level = watch_honor_level;
    }

    /**
     * Leaves every field at its declared default, for code that fills entries through setters.
     */
    public UserGuardInfo() {

    }

    /**
     * A fixed version number, so serialized entries keep loading only while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String userid = "";

    private String avatar = "";

    private String username = "";

    private String nickname = "";

    private String friendly = "";

    private String is_angel = "";

    private String gender = "";

    /**
     * Has no constructor argument and is left out of toString. It is only reachable through its
     * getter and setter.
     */
    private String k_word = "";

    /**
     * Meant for comparison with String flag fields such as watch_type, using equals.
     */
    public static final String FLAG_ONE = "1"; // 是守护

    public static final String FLAG_ZERO = "0"; // 不是守护

    private String watch_type = "";//是否是监护对象, 0:否 1:是

    private String watch_name = "";// 头衔名称

    private String watch_honor = "";//荣誉加成

    private String watch_honor_level = "";//荣誉等级

    /**
     * Kept as a String flag. Comparisons must use "0" or "1" with equals, not an int.
     */
    private String anonymity = "0";//0是不匿名 1是匿名

    /**
     * An int, unlike the other String flags. The setter accepts any value, so 0 and 1 are kept
     * only by callers.
     */
    private int animPlay = 0;//0是没播过动画 1是播过动画

    public int getAnimPlay() {
        return animPlay;
    }

    public void setAnimPlay(int animPlay) {
        this.animPlay = animPlay;
    }

    public String getAnonymity() {
        return anonymity;
    }

    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getIs_angel() {
        return is_angel;
    }

    public void setIs_angel(String is_angel) {
        this.is_angel = is_angel;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getK_word() {
        return k_word;
    }

    public void setK_word(String k_word) {
        this.k_word = k_word;
    }

    public String getWatch_type() {
        return watch_type;
    }

    public void setWatch_type(String watch_type) {
        this.watch_type = watch_type;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public void setWatch_name(String watch_name) {
        this.watch_name = watch_name;
    }

    public String getWatch_honor() {
        return watch_honor;
    }

    public void setWatch_honor(String watch_honor) {
        this.watch_honor = watch_honor;
    }

    public String getWatch_honor_level() {
        return watch_honor_level;
    }

    public void setWatch_honor_level(String watch_honor_level) {
        this.watch_honor_level = watch_honor_level;
    }

    /**
     * Omits k_word, anonymity and animPlay, so those do not show up in logs that rely on this
     * text.
     */
    @Override
    public String toString() {
        return CommonUtils.appendToString(CommonUtils.newBuilder("UserGuardInfo [userid=").append(userid).append(", avatar=")
                .append(avatar).append(", username=").append(username).append(", nickname=").append(nickname)
                .append(", friendly=").append(friendly).append(", is_angel=").append(is_angel).append(", gender=")
                .append(gender).append(", watch_type=").append(watch_type).append(", watch_name=").append(watch_name)
                .append(", watch_honor=").append(watch_honor).append(", watch_honor_level="),
                watch_honor_level, "]");
    }


}

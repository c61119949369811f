/*
 * Holds one user entry of a ranking as plain fields with getters and setters, on top of what
 * BaseRankUser provides. It carries the user's profile data, badge and level values, and a second
 * user's identity under the from_ prefix. Almost all values are kept as strings, including
 * numeric-looking levels, so callers compare them as text. A few fields start with defaults so a
 * freshly built object has an empty verify mark, no medals, nobility level "0" and the visible
 * state "0". The class is Serializable, so it can be passed where Java serialization is used, for
 * example in an Android Bundle.
 */
package com.obdario.ranking.entity;

import com.obdario.find.entity.XingguanEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class RankingUser extends BaseRankUser implements Serializable {
    private String userid;
    private String username;
    private String nickname;
    private String gender;
    private String age;
    private String avatar;
    private String signsound;
    private String description;
    private String duration;
    private String signtext;
    /**
     * Starts as an empty string rather than null, so reading it before any setter runs gives "".
     */
    private String avatar_verify = "";
    /**
     * Starts as an empty list, so callers can iterate without a null check until setMedal_id
     * replaces it, possibly with null.
     */
    private ArrayList<String> medal_id = new ArrayList<>();
    /**
     * Kept as text with the default "0", matching how levels are compared as strings elsewhere.
     */
    private String nobility_level = "0";
    /**
     * Text flag with the default "0"; "1" is the value compared against when deciding whether a
     * ranked user is hidden.
     */
    private String ranking_invisible = "0";//是否隐身

    private String friendly;
    private String vip_level;

    private String from_userid;
    private String from_nickname;
    private String from_avatar;
    private String from_nobility_level;
    private String from_vip_level;
    /**
     * Unlike ranking_invisible this flag is an int, so it defaults to 0 and is compared
     * numerically, not as "1".
     */
    private int from_ranking_invisible;//是否隐身
    private String from_username;

    private String tuhao_honor;
    private XingguanEntity xingguang;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public String getFrom_nobility_level() {
        return from_nobility_level;
    }

    public int getFrom_ranking_invisible() {
        return from_ranking_invisible;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getFrom_username() {
        return from_username;
    }

    public String getFrom_vip_level() {
        return from_vip_level;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing medals through the
     * result changes this object.
     */
    public ArrayList<String> getMedal_id() {
        return medal_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public String getSignsound() {
        return signsound;
    }

    public String getSigntext() {
        return signtext;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getVip_level() {
        return vip_level;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public void setFrom_nobility_level(String from_nobility_level) {
        this.from_nobility_level = from_nobility_level;
    }

    public void setFrom_ranking_invisible(int from_ranking_invisible) {
        this.from_ranking_invisible = from_ranking_invisible;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setFrom_username(String from_username) {
        this.from_username = from_username;
    }

    public void setFrom_vip_level(String from_vip_level) {
        this.from_vip_level = from_vip_level;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Replaces the list reference; passing null drops the empty default and later getMedal_id
     * calls return null.
     */
    public void setMedal_id(ArrayList<String> medal_id) {
        this.medal_id = medal_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setRanking_invisible(String ranking_invisible) {
        this.ranking_invisible = ranking_invisible;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    @Override
    public String toString() {
        // Fields from userid to avatar_verify are quoted; later values are printed unquoted, so a
        // null prints as null. username of the from user, nobility_level, ranking_invisible,
        // tuhao_honor and xingguang do not appear.
        return "RankingUser{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", avatar='" + avatar + '\'' +
                ", signsound='" + signsound + '\'' +
                ", description='" + description + '\'' +
                ", duration='" + duration + '\'' +
                ", signtext='" + signtext + '\'' +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", medal_id=" + medal_id +
                ", friendly=" + friendly +
                ", vip_level=" + vip_level +
                ", from_userid=" + from_userid +
                ", from_nickname=" + from_nickname +
                ", from_avatar=" + from_avatar +
                ", from_nobility_level=" + from_nobility_level +
                ", from_vip_level=" + from_vip_level +
                ", from_ranking_invisible=" + from_ranking_invisible +
                '}';
    }
}

/*
 * A plain serializable holder with one getter and setter pair per field, each storing and
 * returning the value unchanged. Every field is a string as the server sends it, so a numeric
 * value such as friendly has to be parsed by whoever reads it.
 */
package com.obdario.ranking.entity;

import java.io.Serializable;

/**
 * One row of the love (couple) ranking (read with gson): the user and the partner (from_*), their
 * intimacy value (friendly) and the trend against the last period ("1" up, "2" down). A
 * ranking_invisible of "1" hides that user from everybody but himself.
 */
public class LoveRankingUser implements Serializable {

    /**
     * The fields without a prefix describe the ranked user; the from_ fields mirror them one for
     * one for the partner.
     */
    private String userid;
    private String nickname;
    private String avatar;
    private String vip_level;
    /**
     * Kept as a string and compared as one; a missing key in the answer leaves it null rather than
     * "0".
     */
    private String ranking_invisible;
    private String from_userid;
    private String from_nickname;
    private String from_avatar;
    private String from_vip_level;
    private String from_ranking_invisible;
    /**
     * Kept as text; no range or number format is checked here.
     */
    private String friendly;
    /**
     * Values other than the two named in the class comment are passed on unchanged to the reader.
     */
    private String trend;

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

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * Returns the raw value, which is null when the key was absent from the answer.
     */
    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public void setRanking_invisible(String ranking_invisible) {
        this.ranking_invisible = ranking_invisible;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public String getFrom_vip_level() {
        return from_vip_level;
    }

    public void setFrom_vip_level(String from_vip_level) {
        this.from_vip_level = from_vip_level;
    }

    public String getFrom_ranking_invisible() {
        return from_ranking_invisible;
    }

    public void setFrom_ranking_invisible(String from_ranking_invisible) {
        this.from_ranking_invisible = from_ranking_invisible;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }
}

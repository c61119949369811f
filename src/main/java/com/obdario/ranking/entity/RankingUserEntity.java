/*
 * Serves as the row model of a multi-layout list: the adapter asks getItemType for each row, while
 * every other field is a plain string copied in by the parser and exposed through pass-through
 * accessors.
 */
package com.obdario.ranking.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

/**
 * One row of a room ranking list (read with gson). The plain fields describe the ranked user, the
 * from_/to_ fields the two users of a love (couple) row; desc is the value shown. itemType is set
 * on the client: 0 a rich row, 1 a love row (RankRoomAdapter picks its layout by it).
 */
public class RankingUserEntity implements MultiItemEntity, Serializable {

    /**
     * These fields describe the ranked user of a rich row; each is kept exactly as the server
     * sends it.
     */
    private String userid;
    private String nickname;
    private String avatar;
    /**
     * Kept as a string; no mapping to a value set is done here.
     */
    private String gender;
    /**
     * Age arrives as text and is not parsed or checked.
     */
    private String age;
    /**
     * The three level fields are strings, so a reader has to parse them before comparing them as
     * numbers.
     */
    private String charm_level;
    private String tuhao_level;
    private String nobility_level;
    /**
     * Compared as a string by readers; a missing key leaves it null.
     */
    private String ranking_invisible;
    /**
     * Already formatted by the server; it is shown as it stands, with no formatting on the client.
     */
    private String desc;
    /**
     * The from_ and to_ fields name the two users of a love row, one set each, with the same
     * shape.
     */
    private String from_userid;
    private String from_nickname;
    private String from_avatar;
    private String to_userid;
    private String to_nickname;
    private String to_avatar;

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

    public String getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(String charm_level) {
        this.charm_level = charm_level;
    }

    public String getTuhao_level() {
        return tuhao_level;
    }

    public void setTuhao_level(String tuhao_level) {
        this.tuhao_level = tuhao_level;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public void setRanking_invisible(String ranking_invisible) {
        this.ranking_invisible = ranking_invisible;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    /**
     * Defaults to 0, so a row counts as a rich row unless the answer carries an itemType or
     * setItemType changes it.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Set it before the row is shown, because the layout is chosen from this value.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

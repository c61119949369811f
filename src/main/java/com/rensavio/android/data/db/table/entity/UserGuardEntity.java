/*
 * Holds one row of user guard data as a mutable bean: a nullable Long key and thirteen Strings,
 * among them two user identifiers, userid and relation_userid, plus display fields and several
 * watch_ values. Everything beyond the key is text, so flags and levels are neither parsed nor
 * bounded here. It is built through the fourteen-argument constructor or through the empty one
 * plus setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_user_guard" (greenDAO entity; UserGuardEntityDao reads and writes it).
 */
public class UserGuardEntity extends DBEntity {
    /**
     * Boxed so it can be null while the row has no key yet.
     */
    private Long _id;
    /**
     * userid and relation_userid are separate Strings; the class does not check that they differ,
     * so both may hold the same id.
     */
    private String userid;
    /**
     * avatar, username and nickname are stored here independently of any UserEntity instance, so
     * changing a profile object does not change these values.
     */
    private String avatar;
    private String username;
    private String nickname;
    private String k_word;
    /**
     * friendly is text here, so a value such as "15" is stored as written and not compared or
     * summed by this class.
     */
    private String friendly;
    /**
     * is_angel and anonymity are Strings, not booleans, so any text can be stored, not only two
     * states.
     */
    private String is_angel;
    private String watch_type;
    /**
     * watch_honor_level and watch_honor are independent; setting a level leaves the honor value as
     * it was, and no ordering of levels is known here.
     */
    private String watch_honor_level;
    private String watch_honor;
    private String watch_name;
    private String anonymity;
    private String relation_userid;

    /**
     * Assigns the fourteen arguments in declaration order; userid comes second and relation_userid
     * last, so passing them the other way round compiles and stores the pair reversed.
     */
    public UserGuardEntity(Long _id, String userid, String avatar, String username, String nickname, String k_word, String friendly, String is_angel, String watch_type, String watch_honor_level, String watch_honor, String watch_name, String anonymity, String relation_userid) {
        this._id = _id;
        this.userid = userid;
        this.avatar = avatar;
        this.username = username;
        this.nickname = nickname;
        this.k_word = k_word;
        this.friendly = friendly;
        this.is_angel = is_angel;
        this.watch_type = watch_type;
        this.watch_honor_level = watch_honor_level;
        this.watch_honor = watch_honor;
        this.watch_name = watch_name;
        this.anonymity = anonymity;
        this.relation_userid = relation_userid;
    }

    public UserGuardEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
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

    public String getK_word() {
        return k_word;
    }

    public void setK_word(String k_word) {
        this.k_word = k_word;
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

    public String getWatch_type() {
        return watch_type;
    }

    public void setWatch_type(String watch_type) {
        this.watch_type = watch_type;
    }

    public String getWatch_honor_level() {
        return watch_honor_level;
    }

    public void setWatch_honor_level(String watch_honor_level) {
        this.watch_honor_level = watch_honor_level;
    }

    public String getWatch_honor() {
        return watch_honor;
    }

    public void setWatch_honor(String watch_honor) {
        this.watch_honor = watch_honor;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public void setWatch_name(String watch_name) {
        this.watch_name = watch_name;
    }

    public String getAnonymity() {
        return anonymity;
    }

    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

    public String getRelation_userid() {
        return relation_userid;
    }

    public void setRelation_userid(String relation_userid) {
        this.relation_userid = relation_userid;
    }
}

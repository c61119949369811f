/*
 * Holds one login record as a mutable bean: a nullable Long key and nine Strings for the login
 * name, country, password, token, userid and a few display values. Every column, including
 * userloginTime, is text, and nothing is parsed, checked or derived here. Instances come from the
 * ten-argument constructor or from the empty one followed by setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One row of table "tab_user_login" (greenDAO entity; UserLoginEntityDao reads and writes it).
 */
public class UserLoginEntity extends DBEntity {
    /**
     * Boxed so it can be null while the record has no key yet.
     */
    private Long _id;
    private String loginUserName;
    private String userCountry;
    /**
     * userPassword and token are plain String fields; the getters return the same reference that
     * was last set, with no transformation in this class.
     */
    private String userPassword;
    private String token;
    private String userid;
    /**
     * isblank is a String rather than a boolean, so any text is accepted.
     */
    private String isblank;
    private String gender;
    private String avatar;
    /**
     * userloginTime is text, so comparing two values as Strings puts "9" after "10".
     */
    private String userloginTime;

    /**
     * Arguments map positionally; nine of the ten are Strings, so swapping userPassword and token
     * at a call site compiles and stores each in the other's field.
     */
    public UserLoginEntity(Long _id, String loginUserName, String userCountry, String userPassword, String token, String userid, String isblank, String gender, String avatar, String userloginTime) {
        this._id = _id;
        this.loginUserName = loginUserName;
        this.userCountry = userCountry;
        this.userPassword = userPassword;
        this.token = token;
        this.userid = userid;
        this.isblank = isblank;
        this.gender = gender;
        this.avatar = avatar;
        this.userloginTime = userloginTime;
    }

    public UserLoginEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsblank() {
        return isblank;
    }

    public void setIsblank(String isblank) {
        this.isblank = isblank;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserloginTime() {
        return userloginTime;
    }

    public void setUserloginTime(String userloginTime) {
        this.userloginTime = userloginTime;
    }
}

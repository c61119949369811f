/*
 * Holds one row of profile detail data: a name and value pair, whether the profile is the viewer's
 * own, an int type meant to be one of the constants 0 to 31, plus avatar strings and a
 * birthday-edit string. Every field is plain state filled through setters after the no-argument
 * constructor, and no method checks, converts or derives anything. Because the constants are
 * compile-time ints, code that switches on them has the values copied in.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * Describe:个人资料详情bean
 */

public class BaseInfoBean implements Serializable {


    /**
     * 头部个人信息标识值
     */
    public static final int HEADER = 0;

    /**
     * 昵称
     */
    public static final int NICKNAME = 1;

    /**
     * 性别
     */
    public static final int SEX = 2;

    /**
     * 生日
     */
    public static final int BIRTH = 3;

    /**
     * 职业
     */
    public static final int JOB = 4;

    /**
     * 身高
     */
    public static final int HEIGHT = 5;

    /**
     * 体重
     */
    public static final int WEIGHT = 6;

    /**
     * 体型
     */
    public static final int SHAPE = 7;

    /**
     * 魅力部位
     */
    public static final int CHARM = 8;

    /**
     * 年收入
     */
    public static final int INCOME = 9;

    /**
     * 学历
     */
    public static final int EDUCATION = 10;

    /**
     * 感情状态
     */
    public static final int FEELING = 11;

    /**
     * 购房情况
     */
    public static final int BUY_HOUSE = 12;

    /**
     * 购车情况
     */
    public static final int BUY_CAR = 13;

    /**
     * 酒量
     */
    public static final int WINE = 14;

    /**
     * 抽烟情况
     */
    public static final int SMOKE = 15;

    /**
     * 厨艺情况
     */
    public static final int COOK = 16;

    /**
     * 性格情况
     */
    public static final int INTERNAL = 17;

    /**
     * 手机
     */
    public static final int MOBILE = 18;

    /**
     * 所在地
     */
    public static final int LOCATION = 19;

    /**
     * 居住情况
     */
    public static final int LIVING = 20;

    /**
     * 同居情况
     */
    public static final int PREMARITAL_COHABITATION = 21;

    /**
     * 赴约情况
     */
    public static final int APPOINTMENT = 22;

    /**
     * 星座
     */
    public static final int CONSTELLATION = 23;

    /**
     * 家乡
     */
    public static final int HOMETOWN = 24;

    /**
     * 毕业院校
     */
    public static final int UNIVERSITY = 25;

    /**
     * 身高要求
     */
    public static final int MARRIAGE_HEIGHT = 26;

    /**
     * 婚恋地区
     */
    public static final int MARRIAGE_LOCATION = 27;

    /**
     * 年龄要求
     */
    public static final int MARRIAGE_AGE = 28;

    /**
     * 学历要求
     */
    public static final int MARRIAGE_EDUCATION = 29;

    /**
     * 收入要求
     */
    public static final int MARRIAGE_INCOME = 30;

    /**
     * 好友title
     */
    public static final int TITLE_FRIEND = 31;

    /**
     * getName and getValue return exactly what their setters stored, with no trimming or
     * defaulting, so an unset field reads as null.
     */
    private String name;

    private String value;

    /**
     * Defaults to false until setSelf is called; because the getter is isSelf and the setter
     * setSelf, bean-style tools see this as a property named self.
     */
    private boolean isSelf;

    /**
     * Nothing limits this to 0 to 31, and a bean whose type was never set reads 0, which is the
     * same value as HEADER.
     */
    private int type;

    /**
     * Kept as a String rather than a boolean; the class does no parsing, so callers interpret its
     * text themselves.
     */
    private String is_edit_birthday;

    private String avatar;

    /**
     * Neither avatar setter fills the other field, so a caller that needs both strings must set
     * both.
     */
    private String avatar_large;

    public String getAvatar_large() { return avatar_large; }

    public void setAvatar_large(String avatar_large) { this.avatar_large = avatar_large; }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIs_edit_birthday() {
        return is_edit_birthday;
    }

    public void setIs_edit_birthday(String is_edit_birthday) {
        this.is_edit_birthday = is_edit_birthday;
    }

    /**
     * Leaves every field at its Java default: strings null, the flag false and the type 0.
     */
    public BaseInfoBean() {

    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

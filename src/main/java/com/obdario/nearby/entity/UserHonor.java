/*
 * Holds one honor entry for a user: title, level, name, icon and value, all strings. Every field
 * except title starts as an empty string; title starts null. toString prints level, name, icon and
 * value but leaves title out.
 */
package com.obdario.nearby.entity;

import app.text.CommonUtils;

import java.io.Serializable;

/**
 * 用户头衔信息
 *
 */
public class UserHonor implements Serializable {
    private String title;
    private String level = "";
    private String name = "";
    private String icon = "";
    private String value = "";

    /**
     * Fixed label strings for three kinds of honor, kept as constants for callers to compare
     * against.
     */
    public final static String HUOZAN = "获赞数";
    public final static String TUHAO = "土豪值";
    public final static String CHARM = "魅力值";


    /**
     * Sets only level and name: new UserHonor("3", CHARM) leaves icon and value empty and title
     * null.
     */
    public UserHonor(String level, String name) {
        this.level = level;
        this.name = name;
    }

    public UserHonor() {
    }

    public String getIcon() {
        return icon;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Each appendCharAll call closes the previous value with a quote and then opens the next
        // label, so the labels and values stay in step.
        StringBuilder builder = CommonUtils.newBuilderOne("UserHonor{level='");
        CommonUtils.appendCharAll(builder, level, '\'', ", name='");
        CommonUtils.appendCharAll(builder, name, '\'', ", icon='");
        CommonUtils.appendCharAll(builder, icon, '\'', ", value='");
        return CommonUtils.appendTwoChars(builder, value, '\'', '}');
    }
}

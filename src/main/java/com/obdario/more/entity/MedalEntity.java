/*
 * Serializable record of one medal. Every field is kept as a string, so flag and number fields
 * such as is_own, islitup, percentage and needgolds must be compared as text or parsed by the
 * caller.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 勋章
 */
public class MedalEntity implements Serializable {

    /**
     * Identifier of the medal; toString prints it together with name and is_own.
     */
    private String id;
    private String name;
    private String desc;
    /** 未点亮图标 */
    private String image;
    /** 点亮后图标 */
    private String image_lighten;
    /** 0：未拥有，1：拥有 */
    private String is_own;
    /** 1：可以点亮，0：不能点亮 */
    private String islitup;
    /** 进度百分比 */
    private String percentage;
    /** 点亮所需聊豆 */
    private String needgolds;
    /** 魅力值加成 */
    private String charm;
    /** 威望值加成 */
    private String prestige;
    /** 是否已选为直播间勋章 */
    private String choose;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImage_lighten() { return image_lighten; }
    public void setImage_lighten(String image_lighten) { this.image_lighten = image_lighten; }
    /**
     * Returns the raw ownership string, so an ownership test should compare it with "1" as text;
     * it is null until set.
     */
    public String getIs_own() { return is_own; }
    public void setIs_own(String is_own) { this.is_own = is_own; }
    public String getIslitup() { return islitup; }
    public void setIslitup(String islitup) { this.islitup = islitup; }
    /**
     * The percentage is text, so a caller that needs a number must parse it and handle null or
     * non-numeric values.
     */
    public String getPercentage() { return percentage; }
    public void setPercentage(String percentage) { this.percentage = percentage; }
    public String getNeedgolds() { return needgolds; }
    public void setNeedgolds(String needgolds) { this.needgolds = needgolds; }
    public String getCharm() { return charm; }
    public void setCharm(String charm) { this.charm = charm; }
    public String getPrestige() { return prestige; }
    public void setPrestige(String prestige) { this.prestige = prestige; }
    public String getChoose() { return choose; }
    public void setChoose(String choose) { this.choose = choose; }

    @Override
    public String toString() {
        // Leaves out images, progress and costs, so log output shows only identity and ownership;
        // a null field prints as "null".
        return "MedalEntity{id=" + id + ", name=" + name + ", is_own=" + is_own + "}";
    }
}

/*
 * Serializable description of one noble tier: level, title and icon strings, the package for
 * buying the tier as a VipInfo, and an optional promotion badge.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 贵族等级：等级、名称、图标与购买信息
 */
public class NobleLevel implements Serializable {

    private String level;
    private String title;
    private String icon;
    /**
     * Purchase details for this tier; null until set, so reads of price or payment modes need a
     * guard.
     */
    private VipInfo info;
    /** 促销角标图片，空表示无促销 */
    private String is_promotion;

    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public VipInfo getInfo() { return info; }
    public void setInfo(VipInfo info) { this.info = info; }
    public String getIs_promotion() { return is_promotion; }
    public void setIs_promotion(String is_promotion) { this.is_promotion = is_promotion; }
}

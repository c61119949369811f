/*
 * One navigation item on the me page: text, icon, a type and a jump tag, plus a red-dot value and
 * a local hide switch.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 我的页面顶部导航项（配置 "nav"）
 */
public class MeNavBean implements Serializable {

    private String text;
    private String icon;
    private String type;
    private String tag;
    /**
     * An int rather than a boolean, so callers compare it with 0. It reads 0 when never set.
     */
    private int newPoint;//是否有红点
    /**
     * Starts false, so an item shows unless setItemHide(true) is called. It is a local switch kept
     * apart from the type and tag data.
     */
    private boolean itemHide = false;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public int getNewPoint() { return newPoint; }
    public void setNewPoint(int newPoint) { this.newPoint = newPoint; }
    public boolean isItemHide() { return itemHide; }
    public void setItemHide(boolean itemHide) { this.itemHide = itemHide; }
}

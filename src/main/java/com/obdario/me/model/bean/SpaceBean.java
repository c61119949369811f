/*
 * Describes one blank separator row: its height, an optional background colour and two side
 * margins.
 */
package com.obdario.me.model.bean;

/**
 * 列表中的空白分隔条
 */
public class SpaceBean {

    /** 高度(px) */
    private int height;
    /** 背景（颜色资源id），0 表示不设置 */
    private int bgColor;
    /**
     * No constructor takes the margins, so they start at 0 and only the setters change them.
     */
    private int marginLeft;
    private int marginRight;

    /**
     * Leaves bgColor at 0, which means no background is set.
     */
    public SpaceBean(int height) {
        this.height = height;
    }

    /**
     * The margins still start at 0 with this constructor.
     */
    public SpaceBean(int height, int bgColor) {
        this.height = height;
        this.bgColor = bgColor;
    }

    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getBgColor() { return bgColor; }
    public void setBgColor(int bgColor) { this.bgColor = bgColor; }
    public int getMarginLeft() { return marginLeft; }
    public void setMarginLeft(int marginLeft) { this.marginLeft = marginLeft; }
    public int getMarginRight() { return marginRight; }
    public void setMarginRight(int marginRight) { this.marginRight = marginRight; }
}

/*
 * Holds the text and two pictures for one medal's animation as plain Strings with getters and
 * setters.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 勋章点亮动画 (medal lighted animation) data.
 */
public class MedalAnimEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String desc;
    /**
     * pic_color and pic_gray are independent values; setting one leaves the other unchanged.
     */
    private String pic_color;
    private String pic_gray;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic_color() {
        return pic_color;
    }

    public void setPic_color(String pic_color) {
        this.pic_color = pic_color;
    }

    public String getPic_gray() {
        return pic_gray;
    }

    public void setPic_gray(String pic_gray) {
        this.pic_gray = pic_gray;
    }

}

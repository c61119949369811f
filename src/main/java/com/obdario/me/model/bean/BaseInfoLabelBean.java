/*
 * Groups one label section for a profile: an Items collection, a flag for whether the profile is
 * the viewer's own, and an int type meant to be one of the constants 0 to 8. Fields are set only
 * through setters and read back unchanged.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

import me.drakeet.multitype.Items;

/**
 * Describe:个人资料标签详情bean
 */

public class BaseInfoLabelBean implements Serializable {

    /**
     * 标签
     */
    public static final int TAGS = 0;

    /**
     * 运动
     */
    public static final int SPORTS = 1;

    /**
     * 音乐
     */
    public static final int MUSIC = 2;

    /**
     * 美食
     */
    public static final int FOOD = 3;

    /**
     * 电影
     */
    public static final int MOVIE = 4;

    /**
     * 阅读
     */
    public static final int BOOK = 5;

    /**
     * 旅游
     */
    public static final int TOUR = 6;

    /**
     * 基本资料
     */
    public static final int BASEINFO = 7;

    /**
     * 兴趣爱好
     */
    public static final int HOBBY = 8;


    /**
     * 标签数据
     */
    private Items labels;

    /**
     * 是否是自己
     */
    private boolean isSelf;

    /**
     * 展示的item类型
     */
    private int type;

    /**
     * Returns the stored Items reference itself, so changes made through it show in this bean; it
     * is null until setLabels is called.
     */
    public Items getLabels() {
        return labels;
    }

    public void setLabels(Items labels) {
        this.labels = labels;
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

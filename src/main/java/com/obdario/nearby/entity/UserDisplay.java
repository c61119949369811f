package com.obdario.nearby.entity;

import app.text.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户展示bean
 *
 */
public class UserDisplay implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * icon, text and tag start as "", so their getters return null only after a setter was given
     * null.
     */
    private String icon = "";//icon
    private String text = "";//用户信息值
    private String tag = "";//English描述某类字段
    /**
     * Null until setShow_tab is called, unlike the string fields.
     */
    private ArrayList<String> show_tab;

    public String getIcon() {
        return icon;
    }

    public ArrayList<String> getShow_tab() {
        return show_tab;
    }

    /**
     * 获取 成员 tag 的值
     *
     * @return tag
     */
    public String getTag() {
        return tag;
    }


    /**
     * 获取 成员 text 的值
     *
     * @return text
     */
    public String getText() {
        return text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setShow_tab(ArrayList<String> show_tab) {
        this.show_tab = show_tab;
    }

    /**
     * 给 成员 tag 赋值
     *
     * @param tag 对成员 tag 赋的值
     */
    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * 给 成员 text 赋值
     *
     * @param text 对成员 text 赋的值
     */
    public void setText(String text) {
        this.text = text;
    }


    @Override
    public String toString() {
        // Prints icon, text and tag only; show_tab is left out.
        StringBuilder builder = CommonUtils.newBuilderOne("UserDisplay{icon='");
        CommonUtils.appendCharAll(builder, icon, '\'', ", text='");
        CommonUtils.appendCharAll(builder, text, '\'', ", tag='");
        return CommonUtils.appendTwoChars(builder, tag, '\'', '}');
    }
}

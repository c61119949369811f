/*
 * Serializable bean with three plain string fields, each with a getter and setter. All three start
 * as null, and nothing here checks them or derives one from another.
 */
package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 底部/顶部菜单项（设置 button_tabs 的一项）：name 为标识，title 为显示的文字，url 为网页菜单的地址
 */
public class MainMenuInfo2 implements Serializable {

    private String name;
    private String title;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

/*
 * Holds one task's name and icon string, with no defaults, so unset fields read null.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 我的页面菜单项下展示的任务
 */
public class TaskBean implements Serializable {

    private String name;
    private String icon;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}

/*
 * Serializable entry for one membership privilege: a name, an icon address and a description, each
 * a string that stays null until set.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 会员特权说明中的一项
 */
public class VipRight implements Serializable {

    private String name;
    private String icon;
    private String description;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}

/*
 * One mutable row of a settings list: a title, a description, whether the row carries a switch,
 * and that switch's state.
 */
package com.obdario.more.entity;

/**
 * 设置列表中的一行：标题、说明、是否带开关、开关状态
 */
public class SettingsItemEntity {

    private String title;
    private String desc;
    private boolean isSwitch;
    private boolean checked;

    /**
     * There is no no-argument constructor, so every instance must be given all four values when it
     * is created.
     */
    public SettingsItemEntity(String title, String desc, boolean isSwitch, boolean checked) {
        this.title = title;
        this.desc = desc;
        this.isSwitch = isSwitch;
        this.checked = checked;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public boolean isSwitch() { return isSwitch; }
    public void setSwitch(boolean isSwitch) { this.isSwitch = isSwitch; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}

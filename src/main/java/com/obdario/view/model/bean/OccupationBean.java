/*
 * Plain mutable holder with getters and setters and no checks. The loaded fields sit next to one
 * field of list state, selected.
 */
package com.obdario.view.model.bean;

import java.util.List;

/**
 * 职业的一级分类（来自 assets/occupation.json）：分类名、其下的二级职业、标签文字与标签底色（如 "#f3f0f1"），以及列表中的选中状态。
 */
public class OccupationBean {
    private String name;
    /**
     * Second-level names under this category, kept in the order set. May be null if none were
     * given.
     */
    private List<String> data;
    /**
     * Defaults to false. It is list state kept beside the loaded fields.
     */
    private boolean selected;
    private String tag;
    /**
     * Stays text. No colour parsing happens here, so a malformed value only fails where a caller
     * parses it.
     */
    private String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

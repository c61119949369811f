/*
 * Carries the input limits for a custom label. The length cap and type come only from the
 * constructor, and the title starts at a fixed default until a setter replaces it.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 自定义标签的输入限制：最大长度与所属标签类型（也用作请求码）
 */
public class CustomLabel implements Serializable {

    /**
     * This default stays unless setTitle is called. The constructor never touches it.
     */
    private String title = "自定义标签";
    private int max_custom_length;
    private int type;

    /**
     * No checks are made here, so a zero or negative length or type is stored exactly as given.
     */
    public CustomLabel(int max_custom_length, int type) {
        this.max_custom_length = max_custom_length;
        this.type = type;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getMax_custom_length() { return max_custom_length; }
    public void setMax_custom_length(int max_custom_length) { this.max_custom_length = max_custom_length; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}

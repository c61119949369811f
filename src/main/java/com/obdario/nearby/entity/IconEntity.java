package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 一个图标 (an icon): its url, its width in dp and its height in px.
 */
public class IconEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String url;
    private float width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}

/*
 * Serializable holder for one nobility entry. It has five string fields with plain getters and
 * setters and no checks, so every value stays null until it is set.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * 贵族信息
 */
public class MyNobilityInfo implements Serializable {

    /**
     * The level is kept as text like every other field here, so callers compare or parse it
     * themselves.
     */
    private String nobility_level;
    private String nobility_name;
    private String nobility_page;
    private String nobility_default_level;
    private String img_info;

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getNobility_name() {
        return nobility_name;
    }

    public void setNobility_name(String nobility_name) {
        this.nobility_name = nobility_name;
    }

    public String getNobility_page() {
        return nobility_page;
    }

    public void setNobility_page(String nobility_page) {
        this.nobility_page = nobility_page;
    }

    public String getNobility_default_level() {
        return nobility_default_level;
    }

    public void setNobility_default_level(String nobility_default_level) {
        this.nobility_default_level = nobility_default_level;
    }

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }
}

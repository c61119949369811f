/*
 * Serializable entry for one noble privilege: name, image address, description and an is_start
 * flag string.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 贵族特权
 */
public class NobleRight implements Serializable {

    private String name;
    private String img_url;
    private String description;
    /** "1" 已开启 */
    private String is_start;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImg_url() { return img_url; }
    public void setImg_url(String img_url) { this.img_url = img_url; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /**
     * Returns the raw flag. Only "1" means enabled, so compare with "1".equals(...), which treats
     * null and any other value as not enabled.
     */
    public String getIs_start() { return is_start; }
    public void setIs_start(String is_start) { this.is_start = is_start; }
}

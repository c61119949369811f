/*
 * Plain holder for one tag's name and its category string, with no defaults or checks, so any
 * unset field reads null.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 标签（兴趣爱好 / 个性标签），type 为标签所属分类，如 "ext_tag"
 */
public class ClazzTagBean implements Serializable {

    private String name;
    private String type;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}

/*
 * Serializable bean of six String properties, each read and written through a plain getter and
 * setter that stores whatever it is given, null included. The fixed serialVersionUID of 1 keeps an
 * explicit stream version, so Java serialization does not compute one from the class shape.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 用户星光 (starlight level): level, name, value, icons and the level text.
 */
public class XingguanEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String level;
    private String name;
    private String value;
    private String icon;
    private String bigicon;
    private String content;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBigicon() {
        return bigicon;
    }

    public void setBigicon(String bigicon) {
        this.bigicon = bigicon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order; because string concatenation is used, a null
        // field shows as the word null rather than throwing.
        return "XingguanEntity{level=" + level + ", name=" + name + ", value=" + value + ", icon=" + icon + ", bigicon=" + bigicon + ", content=" + content + "}";
    }

}

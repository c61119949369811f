/*
 * A serializable holder of two strings, name and title, for one nearby-filter section, with plain
 * getters and setters. Both start null, and nothing checks them.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 附近筛选的一个标题项 (one section of the nearby filter, e.g. name "city").
 */
public class NearTitleEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

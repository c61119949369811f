package com.obdario.common.entity;

import java.io.Serializable;

/**
 * One line of a description list sent by the server (for instance what a recharge brought): a
 * title and its description.
 */
public class DescListBean implements Serializable {

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

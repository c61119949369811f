package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 新人配置 (new-people config): nearlist/blog_list "1" marks new users in those lists; register_day is how many days after registering a user counts as new.
 */
public class NewPeopleConfBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String nearlist;
    private String blog_list;
    private String register_day;

    public String getNearlist() {
        return nearlist;
    }

    public void setNearlist(String nearlist) {
        this.nearlist = nearlist;
    }

    public String getBlog_list() {
        return blog_list;
    }

    public void setBlog_list(String blog_list) {
        this.blog_list = blog_list;
    }

    public String getRegister_day() {
        return register_day;
    }

    public void setRegister_day(String register_day) {
        this.register_day = register_day;
    }

}

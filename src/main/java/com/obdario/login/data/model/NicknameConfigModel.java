/*
 * Serializable holder for a boy and a girl nickname string, each read and written through plain
 * accessors and null until set.
 */
package com.obdario.login.data.model;

import java.io.Serializable;

public class NicknameConfigModel implements Serializable {

    private static final long serialVersionUID = 1357022746017464168L;
    private String boy, girl;

    public String getBoy() {
        return boy;
    }

    public String getGirl() {
        return girl;
    }

    public void setBoy(String boy) {
        this.boy = boy;
    }

    public void setGirl(String girl) {
        this.girl = girl;
    }
}

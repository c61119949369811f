package com.obdario.login.data.model;

import java.io.Serializable;

/**
 * Default avatar urls of the sign-up screen, boy and girl; both stay null until set.
 */
public class ImageConfigModel implements Serializable {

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

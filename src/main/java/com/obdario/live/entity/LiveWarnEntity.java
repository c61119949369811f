package com.obdario.live.entity;

import java.io.Serializable;

/**
 * One choice of the live-room warning list: its text, and type 1 for "other", which asks for a text.
 */
public class LiveWarnEntity implements Serializable {
    private String text;
    private int type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

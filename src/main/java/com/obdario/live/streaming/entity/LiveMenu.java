package com.obdario.live.streaming.entity;

import java.io.Serializable;

/**
 * An item of the anchor's live menu (liver_menu): key names the action ("createpk", "changelens",
 * ...), value is the text shown.
 */
public class LiveMenu implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

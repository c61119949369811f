package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Button of the top message bar in the chat screen: caption and the link it opens.
 */
public class NewchatTopMessageButton implements Serializable {
    private String text;
    private String tag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

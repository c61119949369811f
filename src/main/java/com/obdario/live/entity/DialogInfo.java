package com.obdario.live.entity;

import java.io.Serializable;

/**
 * Server dialog shown before a gift is sent ("info" of the dialog request). Status "0" shows the
 * text with the ok and cancel buttons; tag is the link the ok button opens.
 */
public class DialogInfo implements Serializable {
    private String status;
    private String text;
    private String button_ok;
    private String button_cancel;
    private String tag;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getButton_ok() {
        return button_ok;
    }

    public void setButton_ok(String button_ok) {
        this.button_ok = button_ok;
    }

    public String getButton_cancel() {
        return button_cancel;
    }

    public void setButton_cancel(String button_cancel) {
        this.button_cancel = button_cancel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

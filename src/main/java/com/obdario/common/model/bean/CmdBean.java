package com.obdario.common.model.bean;

import java.io.Serializable;

/** A command bar of a live room (hot list prompt): its text, link and whether it shows (1). */
public class CmdBean implements Serializable {
    private String content;
    private String href;
    private int display;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }
}

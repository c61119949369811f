package com.obdario.live.entity;

import java.io.Serializable;

/**
 * The button of a system red packet: its title and the link it opens.
 */
public class RedButtonBean implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

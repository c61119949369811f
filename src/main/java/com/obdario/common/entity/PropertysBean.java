package com.obdario.common.entity;

import java.io.Serializable;

/** Properties of a chat-room user sent with his messages (the watch-angel guard level). */
public class PropertysBean implements Serializable {
    private String watchAngel;

    public String getWatchAngel() {
        return watchAngel;
    }

    public void setWatchAngel(String watchAngel) {
        this.watchAngel = watchAngel;
    }
}

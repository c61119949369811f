package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * The server's answer to buying a guard (守护): errno, message text and the guard data.
 */
public class GuardBean implements Serializable {

    public int errno = -1;

    public String content = "";

    private Object data;

    public int getErrno() {
        return errno;
    }

    public String getContent() {
        return content;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

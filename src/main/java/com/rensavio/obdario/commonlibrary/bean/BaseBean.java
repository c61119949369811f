package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * Base of the server's JSON answers: errno (0 = success) and content (the server's message).
 */
public class BaseBean implements Serializable {
    public int errno = -1;
    public String content = "";

    public int getErrno() {
        return this.errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Mutable pair of HTTP status code and reason phrase, received by the ViewClientListener error
 * callbacks.
 */
package com.obdario.web;

/**
 * 网页请求的出错回答
 */
public class WebResponse {

    /**
     * 0 until set, since int fields default to zero.
     */
    private int statusCode;

    private String reasonPhrase;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }
}

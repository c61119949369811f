/*
 * Plain Serializable holder whose five string fields are filled and read through getters and
 * setters, so it can be passed whole between screens.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Share card for a received gift message: the text and link that the share screen posts.
 */
public class GiftMessageShareInfo implements Serializable {
    private String appid;
    private String title;
    private String body;
    /**
     * url and imgurl are independent strings; nothing here checks or normalises either, and any of
     * them may be null.
     */
    private String url;
    private String imgurl;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}

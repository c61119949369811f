/*
 * Serializable holder for one ad slot: an error number, an ad id, a target url and an ad picture,
 * each with a plain getter and setter. The strings start empty and errno starts at 0, so the
 * getters of a fresh instance never return null.
 */
package com.obdario.nearby.entity;

import app.text.CommonUtils;

import java.io.Serializable;

/**
 * 广告位的实体类
 *
 */
public class AdInfo implements Serializable {
    /**
     * Endpoint address shared by all instances as a constant, apart from the per-ad url field.
     */
    public static final String AD_URL = "https://ad-server.example/ad_nearlist.php";
    private static final long serialVersionUID = 1L;
    private int errno = 0;
    private String aid = "";
    private String url = "";
    private String adpic = "";

    public String getAdpic() {
        return adpic;
    }

    public String getAid() {
        return aid;
    }

    public int getErrno() {
        return errno;
    }

    public String getUrl() {
        return url;
    }

    public void setAdpic(String adpic) {
        this.adpic = adpic;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints only aid and url; errno and adpic are left out of the text.
        return CommonUtils.appendTwo(CommonUtils.newBuilderOne("AdInfo [aid=").append(aid).append(", url="), url, "]");
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}

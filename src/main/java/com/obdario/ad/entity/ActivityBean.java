/*
 * Serializable holder for one activity banner's image address and tap target; both start null and
 * change only through the setters.
 */
package com.obdario.ad.entity;

import java.io.Serializable;

/**
 * 活动横幅的一项：横幅图片地址与点击后打开的地址（"webview://" 开头的交给 SchemeRouter）。
 */
public class ActivityBean implements Serializable {
    /**
     * A fixed id keeps stored serialized banners readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    private String act_img;
    private String act_url;

    public String getAct_img() {
        return act_img;
    }

    public void setAct_img(String act_img) {
        this.act_img = act_img;
    }

    public String getAct_url() {
        return act_url;
    }

    public void setAct_url(String act_url) {
        this.act_url = act_url;
    }
}

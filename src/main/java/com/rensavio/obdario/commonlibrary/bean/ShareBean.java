package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * What a share carries as the server sends it: the app id of the share target, title, body text,
 * picture address and the page address.
 */
public class ShareBean implements Serializable {
    public String appid;
    public String title;
    public String body;
    public String imgurl;
    public String url;
}

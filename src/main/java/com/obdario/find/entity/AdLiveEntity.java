package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 直播间里的一个活动广告位 (one activity ad slot in a live room): its picture, the page it
 * opens and its position ("1" to "7").
 */
public class AdLiveEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public String act_img;
    public String act_url;
    public String position;
}

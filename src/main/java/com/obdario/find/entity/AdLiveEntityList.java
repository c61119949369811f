package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 直播间的活动广告位 (a live room's activity ad slots), one field per place on the screen.
 */
public class AdLiveEntityList implements Serializable {

    private static final long serialVersionUID = 1L;
    public AdLiveEntity left_1;
    public AdLiveEntity left_2;
    public AdLiveEntity left_23;
    public AdLiveEntity left_3;
    public AdLiveEntity right_4;
    public AdLiveEntity right_5;
    public AdLiveEntity bottom_6;
}

package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 礼物墙列表的头部 (the header row of the gift wall list); it carries no data.
 */
public class GiftTopBean implements Serializable {

    private static final long serialVersionUID = 1L;

}

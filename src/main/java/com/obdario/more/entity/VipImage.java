/*
 * Serializable wrapper for a single icon address string, read and written through getImg_list and
 * setImg_list.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 等级图标配置（vip_img / priv_img 中的一项）
 */
public class VipImage implements Serializable {

    /** 图标地址 */
    private String img_list;

    public String getImg_list() { return img_list; }
    public void setImg_list(String img_list) { this.img_list = img_list; }
}

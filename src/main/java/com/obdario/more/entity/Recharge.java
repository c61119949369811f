/*
 * Serializable recharge price option: id, title, price text, and a comma-separated list of the
 * payment modes it supports.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 充值价格项
 */
public class Recharge implements Serializable {

    private String id;
    private String title;
    private String price_text;
    /** 支持的支付方式，逗号分隔 */
    private String pay_modes;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPrice_text() { return price_text; }
    public void setPrice_text(String price_text) { this.price_text = price_text; }
    /**
     * Returns the unsplit string, so callers split it on commas to test a single mode and must
     * handle null before splitting.
     */
    public String getPay_modes() { return pay_modes; }
    public void setPay_modes(String pay_modes) { this.pay_modes = pay_modes; }
}

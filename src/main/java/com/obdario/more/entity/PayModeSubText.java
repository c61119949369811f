/*
 * Serializable pair of caption strings, one shown under the Alipay option and one under the WeChat
 * option; either may be null until set.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 各支付方式下方的说明文案
 */
public class PayModeSubText implements Serializable {

    private String alipay;
    private String wechat;

    public String getAlipay() { return alipay; }
    public void setAlipay(String alipay) { this.alipay = alipay; }
    public String getWechat() { return wechat; }
    public void setWechat(String wechat) { this.wechat = wechat; }
}

/*
 * Serializable state for the Q萌 value feature: spray-coin balance and purchase address, bind and
 * open flags as "0"/"1" strings, a remark, unit text and two int counters. The String fields start
 * null while indexvalue and maxvalue start at 0, so an unset counter looks the same as a real
 * zero. The class only stores values and prints them in toString.
 */
package com.obdario.live.entity;

import app.text.CommonUtils;

import java.io.Serializable;

public class LiveQMengInfo implements Serializable {
    /** 喷水币获取*/
    private String buyurl = null;
    /** 是否绑定云空间，0 未绑定 1已绑定*/
    private String isbind = null;
    /** 是否开启Q萌值，0 未开启 1 开启*/
    private String isopen = null;
    /** 数值说明 */
    private String remark = null;
    /** 喷水币余额*/
    private String spraynum = null;
    /** 单位文本 */
    private String unittxt = null;

    /**
     * indexvalue and maxvalue are independent ints; nothing here keeps indexvalue between 0 and
     * maxvalue, so any limit is up to callers.
     */
    private int indexvalue = 0;

    private int maxvalue = 0;

    public String getBuyurl() {
        return buyurl;
    }

    public int getIndexvalue() {
        return indexvalue;
    }

    public String getIsbind() {
        return isbind;
    }

    public String getIsopen() {
        return isopen;
    }

    public int getMaxvalue() {
        return maxvalue;
    }

    public String getRemark() {
        return remark;
    }

    public String getSpraynum() {
        return spraynum;
    }

    public String getUnittxt() {
        return unittxt;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public void setIndexvalue(int indexvalue) {
        this.indexvalue = indexvalue;
    }

    public void setIsbind(String isbind) {
        this.isbind = isbind;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public void setMaxvalue(int maxvalue) {
        this.maxvalue = maxvalue;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpraynum(String spraynum) {
        this.spraynum = spraynum;
    }

    public void setUnittxt(String unittxt) {
        this.unittxt = unittxt;
    }

    /**
     * The String fields go through CommonUtils with quotes, while the two ints are appended
     * without quotes, indexvalue with StringBuilder.append and maxvalue with appendIntChar, which
     * also closes the brace.
     */
    @Override
    public String toString() {
        StringBuilder builder = CommonUtils.newBuilderOne("LiveQMengInfo{buyurl='");
        CommonUtils.appendCharAll(builder, buyurl, '\'', ", isbind='");
        CommonUtils.appendCharAll(builder, isbind, '\'', ", isopen='");
        CommonUtils.appendCharAll(builder, isopen, '\'', ", remark='");
        CommonUtils.appendCharAll(builder, remark, '\'', ", spraynum='");
        CommonUtils.appendCharAll(builder, spraynum, '\'', ", unittxt='");
        CommonUtils.appendCharAll(builder, unittxt, '\'', ", indexvalue=");
        builder.append(indexvalue).append(", maxvalue=");
        return CommonUtils.appendIntChar(builder, maxvalue, '}');
    }
}

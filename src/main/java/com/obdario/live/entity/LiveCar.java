/*
 * Serializable car entry that CarGridAdapter shows in the shop grid, the detail grid and the
 * owned-car list. Every String field starts as "" except isSelect, which starts as "0", so an
 * unset field reads as empty rather than null unless a setter stores null. The adapter gives some
 * values meaning: isSelect "1" marks a selected detail cell, endtime "0" marks an expired car, and
 * an empty id hides the name and price text in the shop grid.
 */
package com.obdario.live.entity;

import app.text.CommonUtils;

import java.io.Serializable;

public class LiveCar implements Serializable {
	/** ID */
    private String id        = "";
    /**
     * Shown as the name in the shop grid and the owned list; hidden when empty.
     */
    private String carname  = "";
    /** 钻石金额 */
    private String gold          = "";
    /** 钻石金额显示文本 */
    private String goldtxt   = "";
    /**
     * Picture address; the shop grid loads it only if it starts with "http", while the owned list
     * loads any non-empty value.
     */
    private String pic    = "";
    private String pic_small    = "";
    /**
     * Label shown in the detail grid.
     */
    private String text      = "";
    private String timelong      = "";
    /** 是否选中*/
    private String isSelect = "0";
    /** 到期时间*/
    private String endtime = "";
    /** 0不显示 1 显示*/
    private String isshow = "";
    /** 礼物类型*/
    private String gifttype = "";
    private String product_id = "";
    private String product_pic = "";
    /**
     * Prices are kept as text; no numeric checks are done here.
     */
    private String pric = "";
    private String market_price = "";
    /**
     * Optional tag image for the detail grid; an empty value hides the tag view.
     */
    private String pic_tag = "";
    private String pay_modes="";
    private String title = "";

    public String getCarname() {
        return carname;
    }
    public String getEndtime() {
        return endtime;
    }
    public String getGifttype() {
        return gifttype;
    }
    public String getGold() {
        return gold;
    }
    public String getGoldtxt() {
        return goldtxt;
    }
    public String getId() {
        return id;
    }
    public String getIsSelect() {
        return isSelect;
    }
    public String getIsshow() {
        return isshow;
    }
    public String getMarket_price() {
        return market_price;
    }
    public String getPay_modes() {
        return pay_modes;
    }
    public String getPic() {
        return pic;
    }
    public String getPic_small() {
        return pic_small;
    }
    public String getPic_tag() {
        return pic_tag;
    }
    public String getPric() {
        return pric;
    }
    public String getProduct_id() {
        return product_id;
    }
    public String getProduct_pic() {
        return product_pic;
    }
    public String getText() {
        return text;
    }
    public String getTimelong() {
        return timelong;
    }
    public String getTitle() {
        return title;
    }
    public void setCarname(String carname) {
        this.carname = carname;
        
    }
    /**
     * Storing "0" makes the owned list show the car as expired and grey; an empty value hides the
     * expiry text and badge.
     */
    public void setEndtime(String endtime) {
        this.endtime = endtime;
        
    }
    public void setGifttype(String gifttype) {
        this.gifttype = gifttype;
        
    }
    public void setGold(String gold) {
        this.gold = gold;
        
    }
    /**
     * Shown in the shop grid only when the id is also non-empty.
     */
    public void setGoldtxt(String goldtxt) {
        this.goldtxt = goldtxt;
        
    }
    public void setId(String id) {
        this.id = id;
        
    }
    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
        
    }
    public void setIsshow(String isshow) {
        this.isshow = isshow;
        
    }
    public void setMarket_price(String market_price) {
        this.market_price = market_price;
        
    }
    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
        
    }
    public void setPic(String pic) {
        this.pic = pic;
        
    }
    public void setPic_small(String pic_small) {
        this.pic_small = pic_small;
        
    }
    public void setPic_tag(String pic_tag) {
        this.pic_tag = pic_tag;
        
    }
    public void setPric(String pric) {
        this.pric = pric;
        
    }
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
        
    }
    public void setProduct_pic(String product_pic) {
        this.product_pic = product_pic;
        
    }
    public void setText(String text) {
        this.text = text;
        
    }
    public void setTimelong(String timelong) {
        this.timelong = timelong;
        
    }
    public void setTitle(String title) {
        this.title = title;
        
    }
    @Override
    public String toString() {
        // Each CommonUtils call ends with the label of the field passed to the next call, and
        // appendCharChar closes the last field and the brace. Adding a field therefore needs its
        // own call plus a change to the label in the call before it.
        StringBuilder builder = CommonUtils.newBuilderOne("LiveCar{id='");
        CommonUtils.appendCharAll(builder, id, '\'', ", carname='");
        CommonUtils.appendCharAll(builder, carname, '\'', ", gold='");
        CommonUtils.appendCharAll(builder, gold, '\'', ", goldtxt='");
        CommonUtils.appendCharAll(builder, goldtxt, '\'', ", pic='");
        CommonUtils.appendCharAll(builder, pic, '\'', ", pic_small='");
        CommonUtils.appendCharAll(builder, pic_small, '\'', ", text='");
        CommonUtils.appendCharAll(builder, text, '\'', ", timelong='");
        CommonUtils.appendCharAll(builder, timelong, '\'', ", isSelect='");
        CommonUtils.appendCharAll(builder, isSelect, '\'', ", endtime='");
        CommonUtils.appendCharAll(builder, endtime, '\'', ", isshow='");
        CommonUtils.appendCharAll(builder, isshow, '\'', ", gifttype='");
        CommonUtils.appendCharAll(builder, gifttype, '\'', ", product_id='");
        CommonUtils.appendCharAll(builder, product_id, '\'', ", product_pic='");
        CommonUtils.appendCharAll(builder, product_pic, '\'', ", pric='");
        CommonUtils.appendCharAll(builder, pric, '\'', ", market_price='");
        CommonUtils.appendCharAll(builder, market_price, '\'', ", pic_tag='");
        CommonUtils.appendCharAll(builder, pic_tag, '\'', ", pay_modes='");
        CommonUtils.appendCharAll(builder, pay_modes, '\'', ", title='");
        return CommonUtils.appendCharChar(builder, title, '\'', '}');
    }
}

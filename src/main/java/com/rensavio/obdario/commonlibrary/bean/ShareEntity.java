/*
 * Carries the data for one share action as a serializable bean: text, links, image sources, ids,
 * two extra string values, and integer position and size values. Every field is read and written
 * through a matching getter and setter with no checks, and toString renders most of the string
 * fields for logging.
 */
package com.rensavio.obdario.commonlibrary.bean;

import app.text.CommonUtils;

import java.io.Serializable;

public class ShareEntity implements Serializable {
    /**
     * Fixed at 1, so Java serialization still accepts streams written before fields were added or
     * removed. A field whose name changes loses its value on deserialization rather than failing.
     */
    private static final long serialVersionUID = 1;
    /**
     * Most string fields start as empty strings, so their getters return "" rather than null until
     * a setter is called with null.
     */
    private String appid = "";
    private String blog_id = "";
    private String body = "";
    private String imgurl = "";
    /**
     * left, top and qrcode_width are plain ints that default to 0; nothing here limits their
     * range.
     */
    private int left;
    private String localimg = "";
    private String obj1 = "";
    private String obj2 = "";
    private String prize = "";
    private int qrcode_width;
    /**
     * shareType and share_type are separate fields. shareType starts as an empty string, while
     * share_type has no initializer and starts null. Setting one never changes the other.
     */
    private String shareType = "";
    private String share_type;
    private String title = "";
    private int top;
    private String type = "";
    private String url = "";

    public String getAppid() {
        return this.appid;
    }

    public String getBlog_id() {
        return this.blog_id;
    }

    public String getBody() {
        return this.body;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public int getLeft() {
        return this.left;
    }

    public String getLocalimg() {
        return this.localimg;
    }

    public String getObj1() {
        return this.obj1;
    }

    public String getObj2() {
        return this.obj2;
    }

    public String getPrize() {
        return this.prize;
    }

    public int getQrcode_width() {
        return this.qrcode_width;
    }

    public String getShareType() {
        return this.shareType;
    }

    public String getShare_type() {
        return this.share_type;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTop() {
        return this.top;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAppid(String str) {
        this.appid = str;
    }

    public void setBlog_id(String str) {
        this.blog_id = str;
    }

    public void setBody(String str) {
        this.body = str;
    }

    public void setImgurl(String str) {
        this.imgurl = str;
    }

    public void setLeft(int i) {
        this.left = i;
    }

    public void setLocalimg(String str) {
        this.localimg = str;
    }

    public void setObj1(String str) {
        this.obj1 = str;
    }

    public void setObj2(String str) {
        this.obj2 = str;
    }

    public void setPrize(String str) {
        this.prize = str;
    }

    public void setQrcode_width(int i) {
        this.qrcode_width = i;
    }

    public void setShareType(String str) {
        this.shareType = str;
    }

    public void setShare_type(String str) {
        this.share_type = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setTop(int i) {
        this.top = i;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    @Override
    public String toString() {
        // Covers type, appid, body, title, url, imgurl, prize, blog_id, localimg, shareType, obj1
        // and obj2 in that order. left, top, qrcode_width and share_type are not included, so two
        // entities that differ only in those fields print the same.
        StringBuilder oneBuilder = CommonUtils.newBuilderOne("ShareEntity{type='");
        CommonUtils.appendCharAll(oneBuilder, this.type, '\'', ", appid='");
        CommonUtils.appendCharAll(oneBuilder, this.appid, '\'', ", body='");
        CommonUtils.appendCharAll(oneBuilder, this.body, '\'', ", title='");
        CommonUtils.appendCharAll(oneBuilder, this.title, '\'', ", url='");
        CommonUtils.appendCharAll(oneBuilder, this.url, '\'', "");
        CommonUtils.appendCharAll(oneBuilder, this.imgurl, '\'', ", prize='");
        CommonUtils.appendCharAll(oneBuilder, this.prize, '\'', ", blog_id='");
        CommonUtils.appendCharAll(oneBuilder, this.blog_id, '\'', ", localimg='");
        CommonUtils.appendCharAll(oneBuilder, this.localimg, '\'', ", shareType='");
        CommonUtils.appendCharAll(oneBuilder, this.shareType, '\'', ", obj1='");
        CommonUtils.appendCharAll(oneBuilder, this.obj1, '\'', ", obj2='");
        return CommonUtils.appendTwoChars(oneBuilder, this.obj2, '\'', '}');
    }
}

/*
 * Serializable extension block for a message, holding push text and title, a push switch that
 * defaults to true and a sipType that defaults to "0", converted to and from JSON by two static
 * helpers.
 */
package com.rensavio.im.data.msg;

import app.text.CommonUtils;

import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;

import java.io.Serializable;

/**
 * 扩展数据
 */
public class RensaVioMessageExt implements Serializable {

    private static final long serialVersionUID = 6499486353630842028L; //序列版本号

    /**
     * 推送内容
     */
    public String pushContent;

    /**
     * 是否推送。默认true。
     */
    public boolean enablePush = true;

    /**
     * 自定义消息类型
     */
    public String sipType = "0";
    /**
     * 推送标题
     */
    public String pushTitle;

    public static RensaVioMessageExt fromJson(String json) {
        return (RensaVioMessageExt) CommonUtils.parseCached(json, RensaVioMessageExt.class);
    }

    /**
     * A new GsonParser is created on every call.
     */
    public static String toJson(RensaVioMessageExt part) {
        return new GsonParser().toJson(part);
    }
}

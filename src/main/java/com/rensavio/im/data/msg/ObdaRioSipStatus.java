/*
 * Serializable record of one call-signalling status: call id, recipient, status, body, response
 * body and return code, each behind a plain getter and setter.
 */
package com.rensavio.im.data.msg;

import androidx.annotation.NonNull;

import app.text.CommonUtils;

import java.io.Serializable;

/**
 * 自定义消息扩展信息
 */

public class ObdaRioSipStatus implements Serializable {
    private static final long serialVersionUID = 3863613768359566590L;//序列版本号
    public static final int STATUS_OK = 200;
    /*** 呼叫Id */
    private String call_id;
    /** 状态*/
    private int status;
    /** 接收方*/
    private String to;
    /** 描述*/
    private String body;
    /** 响应描述*/
    private String resbody;
    /**返回编码 */
    private int scode;

    public String getBody() {
        return body;
    }

    public String getCall_id() {
        return call_id;
    }

    public String getResbody() {
        return resbody;
    }

    public int getScode() {
        return scode;
    }

    public int getStatus() {
        return status;
    }

    public String getTo() {
        return to;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public void setResbody(String resbody) {
        this.resbody = resbody;
    }

    public void setScode(int scode) {
        this.scode = scode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Builds the text by concatenation: only call_id has a colon after its label, the others run
     * straight into their values and nothing is quoted, e.g. to "u1" appears as ",tou1".
     */
    public String toJsonStr(){
        return CommonUtils.appendIntStr(CommonUtils.newBuilderOne("{call_id:").append(call_id).append(",to")
                .append(to).append(",body").append(body).append(",status").append(status)
                .append(",resbody").append(resbody).append(",scode"),scode,"}");
    }

    @NonNull
    @Override
    public String toString() {
        // Returns Object.toString, the class name and hash code, not the field values; toJsonStr
        // gives those.
        return   super.toString();
    }
}

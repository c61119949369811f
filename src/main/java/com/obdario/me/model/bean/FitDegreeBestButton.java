/*
 * Serializable holder for one button's four strings. There are no defaults and only setters fill
 * them, so any field left unset reads null.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 最佳契合度结果页的按钮：文字、文字后的附加说明、点击后的跳转 tag 和提示
 */
public class FitDegreeBestButton implements Serializable {

    private String text;
    private String extend;
    private String tag;
    /**
     * Prompt text kept beside tag, so one click can carry both a jump and a message.
     */
    private String toast;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getExtend() { return extend; }
    public void setExtend(String extend) { this.extend = extend; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getToast() { return toast; }
    public void setToast(String toast) { this.toast = toast; }
}

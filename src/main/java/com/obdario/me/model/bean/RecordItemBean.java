/*
 * Pairs an int icon resource id with label text for one button. Both are set by the constructor.
 */
package com.obdario.me.model.bean;

/**
 * 录音页按钮：图标资源与文字
 */
public class RecordItemBean {

    /**
     * An int resource id rather than an image address or path.
     */
    private int resId;
    private String text;

    public RecordItemBean(int resId, String text) {
        this.resId = resId;
        this.text = text;
    }

    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}

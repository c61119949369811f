package com.obdario.me.model.bean.audio;

import java.io.Serializable;

/**
 * 语音签名示例文案
 */
public class RecordExampleModel implements Serializable {

    private String title;
    private String content;
    private String bottom_slogan;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getBottom_slogan() { return bottom_slogan; }
    public void setBottom_slogan(String bottom_slogan) { this.bottom_slogan = bottom_slogan; }
}

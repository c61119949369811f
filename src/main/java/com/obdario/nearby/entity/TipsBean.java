package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 缘分页提示 (a tip on the match page): content is the tip, text the link's label, tag the link's target.
 */
public class TipsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String tag;
    private String text;
    private String content;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}

package com.rensavio.obdario.module.match.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One quick reply offered in a match chat: its layout type (1-4), the text shown (value) and the
 * text sent (content).
 */
public class MatchQuickMessageBean implements MultiItemEntity, Serializable {
    public int type;
    public String value;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        return type;
    }
}

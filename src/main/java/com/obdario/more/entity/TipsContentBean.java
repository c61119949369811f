/*
 * Serializable holder for one hint text shown below a list.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 列表底部的提示文案
 */
public class TipsContentBean implements Serializable {

    private String tips_content;

    /**
     * Leaves the text null, so the object can be created before the text is known and filled in
     * later with the setter.
     */
    public TipsContentBean() {
    }

    public TipsContentBean(String tips_content) {
        this.tips_content = tips_content;
    }

    public String getTips_content() { return tips_content; }
    public void setTips_content(String tips_content) { this.tips_content = tips_content; }
}

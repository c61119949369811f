package com.obdario.common.entity;

import java.io.Serializable;

/** One row of the call settings: its key, title, tips, the link it opens (tag) and an optional pop-up animation. */
public class AudioSettingItemBean implements Serializable {
    private String key;
    private String title;
    private String tips;
    private String tag;
    private String animation;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }
}

/*
 * Serializable item parsed from JSON by Gson, holding a title, an image, a tag and playback
 * settings. The SerializedName annotations map JSON keys to differently named fields: name goes to
 * title, animation to image and url to tag. isMatching and showBadge have no renamed key; they are
 * display flags that code sets through setters.
 */
package com.obdario.nearby.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeTopFucEntity implements Serializable {
    /**
     * These match the two is_dynamic codes described on that field, so callers can compare against
     * the constants instead of literals.
     */
    public final static String LOOP_Y = "1";
    public final static String LOOP_N = "2";
    private static final long serialVersionUID = -8734968518967875904L;

    /**
     * The Java name and the JSON key differ here. Renaming the field keeps parsing intact, but
     * changing the SerializedName value breaks it.
     */
    @SerializedName(value = "name")
    private String title;
    @SerializedName(value = "animation")
    private String image;
    @SerializedName(value = "url")
    private String tag;
    /*
     * 1:循环播放，播放到最后一帧，重新播放第一帧
     * 2：播放到最后一帧，停留在最后一帧
     */
    @SerializedName(value = "is_dynamic")
    private String is_dynamic;
    /**
     * 图片显示时长，单位：s(秒)
     */
    @SerializedName(value = "delay_time")
    private String delayTime = "0";
    /**
     * Both flags default to false until setMatching or setShowBadge is called.
     */
    private boolean isMatching;
    private boolean showBadge;

    public String getDelayTime() {
        return delayTime;
    }

    public String getImage() {
        return image;
    }

    public String getIs_dynamic() {
        return is_dynamic;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMatching() {
        return isMatching;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_dynamic(String is_dynamic) {
        this.is_dynamic = is_dynamic;
    }

    public void setMatching(boolean matching) {
        isMatching = matching;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Plain holder of the voice and video call settings: every field has a getter and setter and
 * nothing is checked or converted. An entry the server leaves out stays 0 or null, and each caller
 * decides what that means.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Voice/video call configuration from the server ("voip_conf"): tips, ad texts, the coin limit
 * and the waiting/alert times in seconds.
 */
public class VoipConfig implements Serializable {
    /**
     * An int rather than a boolean, so callers compare it to a number themselves.
     */
    private int voip_enable;
    private String voip_tips;
    /**
     * Null until set, so callers check it before picking an entry.
     */
    private List<String> voip_ad;
    private String video_voip_tips;
    private String set_mobile_tips;
    /**
     * A limit of 0 and a value that was never set look the same here.
     */
    private int limit_gold;
    /**
     * Voice and video calls keep separate pairs, wait_time with alert_time and video_wait_time
     * with video_alert_time, so each kind of call can use its own timing.
     */
    private int wait_time;
    private int alert_time;
    private int video_wait_time;
    private int video_alert_time;

    public int getVoip_enable() {
        return voip_enable;
    }

    public void setVoip_enable(int voip_enable) {
        this.voip_enable = voip_enable;
    }

    public String getVoip_tips() {
        return voip_tips;
    }

    public void setVoip_tips(String voip_tips) {
        this.voip_tips = voip_tips;
    }

    public List<String> getVoip_ad() {
        return voip_ad;
    }

    public void setVoip_ad(List<String> voip_ad) {
        this.voip_ad = voip_ad;
    }

    public String getVideo_voip_tips() {
        return video_voip_tips;
    }

    public void setVideo_voip_tips(String video_voip_tips) {
        this.video_voip_tips = video_voip_tips;
    }

    public String getSet_mobile_tips() {
        return set_mobile_tips;
    }

    public void setSet_mobile_tips(String set_mobile_tips) {
        this.set_mobile_tips = set_mobile_tips;
    }

    public int getLimit_gold() {
        return limit_gold;
    }

    public void setLimit_gold(int limit_gold) {
        this.limit_gold = limit_gold;
    }

    public int getWait_time() {
        return wait_time;
    }

    public void setWait_time(int wait_time) {
        this.wait_time = wait_time;
    }

    public int getAlert_time() {
        return alert_time;
    }

    public void setAlert_time(int alert_time) {
        this.alert_time = alert_time;
    }

    public int getVideo_wait_time() {
        return video_wait_time;
    }

    public void setVideo_wait_time(int video_wait_time) {
        this.video_wait_time = video_wait_time;
    }

    public int getVideo_alert_time() {
        return video_alert_time;
    }

    public void setVideo_alert_time(int video_alert_time) {
        this.video_alert_time = video_alert_time;
    }
}

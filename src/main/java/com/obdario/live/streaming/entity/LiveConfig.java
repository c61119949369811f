/*
 * Serializable settings bundle for a live stream. It holds beauty mode and levels, push video
 * size, frame rate and bitrate, RTC frame rate, rtc_video, ratio and bitrate bounds, a PK position
 * and a mic window size. Values are a mix of strings and ints stored exactly as set, and nothing
 * here parses, validates or relates them to each other. toString lists every field.
 */
package com.obdario.live.streaming.entity;

import java.io.Serializable;

public class LiveConfig implements Serializable{

    private String beautifymode;
    private String beautify;
    private String whiten;
    private String redden;
    /**
     * Video width and height are ints, unlike fps and bitrate, which are strings; an unset size
     * reads as 0.
     */
    private int videosize_w;
    private int videosize_h;
    /**
     * fps, bitrate and the RTC rate values stay text, and no numeric conversion happens in this
     * class.
     */
    private String fps;
    private String bitrate;
    private String rtc_fps;
    private int rtc_video;
    private String rtc_ratio;
    /**
     * The RTC bitrate bounds are two separate strings, and nothing here compares min with max.
     */
    private String rtc_bitrate_min;
    private String rtc_bitrate_max;
    /**
     * pk_position is an int and reads as 0 when never set.
     */
    private int pk_position;

    public int getPk_position() {
        return pk_position;
    }

    public void setPk_position(int pk_position) {
        this.pk_position = pk_position;
    }
    /**
     * The mic window size is initialized to 0, the same value Java would give, so a config that
     * never sets it reports 0 by 0.
     */
    private int micwindow_height = 0;
    private int micwindow_width = 0;

    public int getMicwindow_height() {
        return micwindow_height;
    }

    public void setMicwindow_height(int micwindow_height) {
        this.micwindow_height = micwindow_height;
    }

    public int getMicwindow_width() {
        return micwindow_width;
    }

    public void setMicwindow_width(int micwindow_width) {
        this.micwindow_width = micwindow_width;
    }

    public String getBeautifymode() {
        return beautifymode;
    }

    public void setBeautifymode(String beautifymode) {
        this.beautifymode = beautifymode;
    }

    public String getBeautify() {
        return beautify;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public String getWhiten() {
        return whiten;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public String getRedden() {
        return redden;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public int getVideosize_w() {
        return videosize_w;
    }

    public void setVideosize_w(int videosize_w) {
        this.videosize_w = videosize_w;
    }

    public int getVideosize_h() {
        return videosize_h;
    }

    public void setVideosize_h(int videosize_h) {
        this.videosize_h = videosize_h;
    }

    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getRtc_fps() {
        return rtc_fps;
    }

    public void setRtc_fps(String rtc_fps) {
        this.rtc_fps = rtc_fps;
    }

    public int getRtc_video() {
        return rtc_video;
    }

    public void setRtc_video(int rtc_video) {
        this.rtc_video = rtc_video;
    }

    public String getRtc_ratio() {
        return rtc_ratio;
    }

    public void setRtc_ratio(String rtc_ratio) {
        this.rtc_ratio = rtc_ratio;
    }

    public String getRtc_bitrate_min() {
        return rtc_bitrate_min;
    }

    public void setRtc_bitrate_min(String rtc_bitrate_min) {
        this.rtc_bitrate_min = rtc_bitrate_min;
    }

    public String getRtc_bitrate_max() {
        return rtc_bitrate_max;
    }

    public void setRtc_bitrate_max(String rtc_bitrate_max) {
        this.rtc_bitrate_max = rtc_bitrate_max;
    }

    /**
     * Unlike the beauty classes, this toString covers every field, including the PK position and
     * mic window size.
     */
    @Override
    public String toString() {
        return "LiveConfig{" +
                "beautifymode='" + beautifymode + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                ", videosize_w=" + videosize_w +
                ", videosize_h=" + videosize_h +
                ", fps='" + fps + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", rtc_fps='" + rtc_fps + '\'' +
                ", rtc_video=" + rtc_video +
                ", rtc_ratio='" + rtc_ratio + '\'' +
                ", rtc_bitrate_min='" + rtc_bitrate_min + '\'' +
                ", rtc_bitrate_max='" + rtc_bitrate_max + '\'' +
                ", pk_position=" + pk_position +
                ", micwindow_height=" + micwindow_height +
                ", micwindow_width=" + micwindow_width +
                '}';
    }
}

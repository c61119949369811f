/*
 * Holds the current voice signature's file path, its length and whether it was just recorded, as
 * plain fields with no checks.
 */
package com.obdario.me.model.bean.audio;

/**
 * 当前语音签名：文件路径、时长(秒)、是否为新录制
 */
public class AudioInfoBean {

    private String audioPath;
    /**
     * A long that reads 0 when never set.
     */
    private long audioTime;
    /**
     * Starts false, so a new instance counts as not newly recorded until setRecord(true) is
     * called.
     */
    private boolean record;

    public String getAudioPath() { return audioPath; }
    public void setAudioPath(String audioPath) { this.audioPath = audioPath; }
    public long getAudioTime() { return audioTime; }
    public void setAudioTime(long audioTime) { this.audioTime = audioTime; }
    public boolean isRecord() { return record; }
    public void setRecord(boolean record) { this.record = record; }
}

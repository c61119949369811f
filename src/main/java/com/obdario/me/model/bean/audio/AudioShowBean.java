package com.obdario.me.model.bean.audio;

/**
 * 录音/播放时显示的秒数与音量
 */
public class AudioShowBean {

    private long time;
    private float volume;

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public float getVolume() { return volume; }
    public void setVolume(float volume) { this.volume = volume; }
}

/*
 * A singleton whose isEarphoneMode gives exactly AudioDeviceHelper's isHeadsetConnected answer,
 * checked fresh on each call.
 */
package com.obdario.control.util;

/**
 * 是否用耳机听（同 AudioDeviceHelper）
 */
public class AudioModeHelper {

    private static AudioModeHelper instance;

    public static synchronized AudioModeHelper getInstance() {
        if (instance == null) {
            instance = new AudioModeHelper();
        }
        return instance;
    }

    public boolean isEarphoneMode() {
        return AudioDeviceHelper.getInstance().isHeadsetConnected();
    }
}

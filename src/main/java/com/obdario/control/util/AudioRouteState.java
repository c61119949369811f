/*
 * A singleton whose isEarphoneOn returns AudioDeviceHelper's isHeadsetConnected result, read again
 * on every call.
 */
package com.obdario.control.util;

/**
 * 是否插着耳机（同 AudioDeviceHelper）
 */
public class AudioRouteState {

    private static AudioRouteState instance;

    public static synchronized AudioRouteState getInstance() {
        if (instance == null) {
            instance = new AudioRouteState();
        }
        return instance;
    }

    public boolean isEarphoneOn() {
        return AudioDeviceHelper.getInstance().isHeadsetConnected();
    }
}

/*
 * A lazily created singleton that reports whether sound is routed to a headset.
 */
package com.obdario.control.util;

import android.content.Context;
import android.media.AudioManager;

import com.obdario.control.init.ApplicationBase;

/**
 * 是否插着耳机（有线或蓝牙）
 */
public class AudioDeviceHelper {

    private static AudioDeviceHelper instance;

    public static synchronized AudioDeviceHelper getInstance() {
        if (instance == null) {
            instance = new AudioDeviceHelper();
        }
        return instance;
    }

    public boolean isHeadsetConnected() {
        AudioManager audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        // True when any of the wired headset, Bluetooth A2DP or Bluetooth SCO routes reports on;
        // without an AudioManager the answer is false.
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn();
    }
}

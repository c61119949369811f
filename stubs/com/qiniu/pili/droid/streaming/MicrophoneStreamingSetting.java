// Stand-in for Qiniu PLDroid streaming + RTC (shipped as JAR + .so, not on Maven): only the members this app calls. A plain renderer/device stand-in: no camera, encoder or network; state callbacks fire as the app expects.
package com.qiniu.pili.droid.streaming;

import android.media.MediaRecorder;

public class MicrophoneStreamingSetting {
    private int audioSource = MediaRecorder.AudioSource.MIC;

    public MicrophoneStreamingSetting setAudioSource(int source) {
        this.audioSource = source;
        return this;
    }

    public int getAudioSource() {
        return audioSource;
    }
}

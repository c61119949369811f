/*
 * Checks whether the microphone really delivers sound by opening an 8 kHz mono 16-bit recorder,
 * starting it and reading one buffer. canRecordAudio is true only when every step succeeds and at
 * least one sample comes back.
 */
package com.obdario.common.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Whether the microphone can really be recorded from (some systems grant the permission but
 * deliver no sound): a short recording is tried.
 */
public class AudioPermissionChecker {

    public static boolean canRecordAudio() {
        int rate = 8000;
        int bufferSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when this format is not supported, so no
        // recorder is built.
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A recorder that failed to initialise can neither start nor read, so it counts as no
            // access.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            short[] buffer = new short[bufferSize];
            int read = record.read(buffer, 0, buffer.length);
            return read > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                // stop throws when recording never started; that is swallowed so that release
                // always runs and the native recorder is freed.
                try {
                    record.stop();
                } catch (Exception ignored) {
                }
                record.release();
            }
        }
    }
}

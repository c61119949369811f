/*
 * Receives the result of a codec search for a RecordView and stores the first codec's name in its
 * audioCodecName; createAudioConfig returns null until that field is set.
 */
package com.obdario.live.streaming.view;

import android.media.MediaCodecInfo;

import com.obdario.live.streaming.view.recorder.CodecFinder;

class AudioCodecCallback implements CodecFinder.CodecCallback {
    final RecordView recordView;

    AudioCodecCallback(RecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public void onCodecsFound(MediaCodecInfo[] infos) {
        if (infos != null && infos.length > 0) {
            recordView.audioCodecName = infos[0].getName();
        }
    }
}

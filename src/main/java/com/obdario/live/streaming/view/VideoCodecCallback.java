/*
 * Receives the result of a codec search for a RecordView and stores the first codec's name in its
 * videoCodecName; createVideoConfig returns null until that field is set.
 */
package com.obdario.live.streaming.view;

import android.media.MediaCodecInfo;

import com.obdario.live.streaming.view.recorder.CodecFinder;

class VideoCodecCallback implements CodecFinder.CodecCallback {
    final RecordView recordView;

    VideoCodecCallback(RecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public void onCodecsFound(MediaCodecInfo[] infos) {
        if (infos != null && infos.length > 0) {
            recordView.videoCodecName = infos[0].getName();
        }
    }
}

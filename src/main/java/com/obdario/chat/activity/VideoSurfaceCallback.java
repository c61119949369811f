/*
 * Resumes video playback when the surface is created again, if a pause position was saved.
 */
package com.obdario.chat.activity;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final RecordVideoActivity activity;

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    VideoSurfaceCallback(RecordVideoActivity recordVideoActivity) {
        this.activity = recordVideoActivity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A position of 0 means there is nothing to resume. An exception from showNextGift or
        // seekTo is swallowed, and pausePosition then stays set for the next surface.
        if (this.activity.pausePosition > 0) {
            try {
                this.activity.showNextGift();
                this.activity.mediaPlayer.seekTo(this.activity.pausePosition);
                this.activity.pausePosition = 0;
            } catch (Exception unused) {
            }
        }
    }
}

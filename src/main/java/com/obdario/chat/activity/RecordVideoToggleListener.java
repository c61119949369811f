/*
 * Click handler that toggles playback of the activity's mediaPlayer. It pauses while playing and
 * otherwise starts, and MediaPlayer resumes from where it paused.
 */
package com.obdario.chat.activity;

import android.view.View;

class RecordVideoToggleListener implements View.OnClickListener {
    final RecordVideoActivity activity;

    RecordVideoToggleListener(RecordVideoActivity recordVideoActivity) {
        this.activity = recordVideoActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
        } else {
            activity.mediaPlayer.start();
        }
    }
}

/*
 * Click listener that stops recording by calling finishRecording on the activity's recorder view.
 */
package com.obdario.chat.activity;

import android.view.View;

class RecordVideoStopClickListener implements View.OnClickListener {
    final RecordVideoActivity activity;

    RecordVideoStopClickListener(RecordVideoActivity recordVideoActivity) {
        this.activity = recordVideoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.recorderView.finishRecording();
    }
}

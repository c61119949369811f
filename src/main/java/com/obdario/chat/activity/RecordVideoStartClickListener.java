/*
 * Starts recording on the activity's recorder view when clicked, passing a listener whose finish
 * callback does nothing, so completion triggers no action here.
 */
package com.obdario.chat.activity;

import android.view.View;

import com.obdario.chat.view.MovieRecorderView;

class RecordVideoStartClickListener implements View.OnClickListener {
    final RecordVideoActivity activity;

    RecordVideoStartClickListener(RecordVideoActivity recordVideoActivity) {
        this.activity = recordVideoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.recorderView.startRecord(new MovieRecorderView.RecordListener() {
            @Override
            public void onRecordFinished() {
            }
        });
    }
}

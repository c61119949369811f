/*
 * Click listener that calls showNextGift on the video recording activity; the clicked view itself
 * is not used.
 */
package com.obdario.chat.activity;

import android.view.View;

class RecordVideoPlayClickListener implements View.OnClickListener {
    final RecordVideoActivity activity;

    RecordVideoPlayClickListener(RecordVideoActivity recordVideoActivity) {
        this.activity = recordVideoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showNextGift();
    }
}

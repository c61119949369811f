/*
 * Drives voice recording from press and release: a press starts it and a release stops it.
 */
package com.obdario.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatVoiceTouchListener implements View.OnTouchListener {
    final ChatActivity activity;
    private long lastTouchTime = 0;

    ChatVoiceTouchListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            // Ignore presses that follow a release too quickly
            if (System.currentTimeMillis() - this.lastTouchTime < 500) {
                return true;
            }
            this.activity.setRecordingState(true);
            return true;
        } else if (motionEvent.getAction() != 1) {
            return true;
        } else {
            // Every release, even one ending an ignored press, stops recording and restarts the
            // 500 ms window. For example, a release at 1000 ms blocks presses until 1500 ms.
            this.lastTouchTime = System.currentTimeMillis();
            this.activity.setRecordingState(false);
            return true;
        }
    }
}

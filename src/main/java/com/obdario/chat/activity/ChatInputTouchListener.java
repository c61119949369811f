/*
 * Closes the activity's input panels when a touch starts while the auto-height view is showing.
 */
package com.obdario.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatInputTouchListener implements View.OnTouchListener {
    final NewChatActivity activity;

    ChatInputTouchListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0 && this.activity.autoHeightLayout.isAutoViewVisible()) {
            this.activity.hideInputPanels();
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}

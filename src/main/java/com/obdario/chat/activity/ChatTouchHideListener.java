/*
 * Hides the function and expression panels on any touch event, then returns false so the view
 * still handles the touch.
 */
package com.obdario.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchHideListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatTouchHideListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.funcationLayout.setVisibility(8);
        this.activity.expressionLayout.setVisibility(8);
        return false;
    }
}

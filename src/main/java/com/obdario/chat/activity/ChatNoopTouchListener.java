/*
 * Touch listener that reads the view's id, keeps nothing and returns false so the touch passes on.
 */
package com.obdario.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatNoopTouchListener implements View.OnTouchListener {
    ChatNoopTouchListener(ChatActivity chatActivity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.getId();
        return false;
    }
}

/*
 * Keyboard state listener whose callback does nothing; the activity passed to the constructor is
 * not kept.
 */
package com.obdario.chat.activity;

import com.obdario.chat.view.KeyboardLinearLayout;

class ChatKeyboardListener implements KeyboardLinearLayout.KeyboardStateListener {
    ChatKeyboardListener(ChatActivity chatActivity) {
    }

    @Override
    public void onKeyboardStateChanged(int i) {
    }
}

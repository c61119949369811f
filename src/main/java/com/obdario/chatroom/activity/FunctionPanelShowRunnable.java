/*
 * Closes the current panel fragment and switches to FunctionPanelFragment, as the sibling runnable
 * does. When the audio hint view is visible, it also calls showTextInput so the bar returns to
 * text input.
 */
package com.obdario.chatroom.activity;

import android.view.View;

import com.obdario.chat.activity.fragment.FunctionPanelFragment;

class FunctionPanelShowRunnable implements Runnable {
    final ChatRoomChatActivity chatActivity;

    FunctionPanelShowRunnable(ChatRoomChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void run() {
        this.chatActivity.closeCurrentFragment();
        this.chatActivity.switchPanelFragment(FunctionPanelFragment.class);
        if (this.chatActivity.audioHintView.getVisibility() == View.VISIBLE) {
            this.chatActivity.showTextInput();
        }
    }
}

/*
 * Closes the panel fragment the chat activity is currently showing, then switches it to
 * FunctionPanelFragment, so the switch always starts after the close call.
 */
package com.obdario.chatroom.activity;

import com.obdario.chat.activity.fragment.FunctionPanelFragment;

class FunctionPanelOpenRunnable implements Runnable {
    final ChatRoomChatActivity chatActivity;

    FunctionPanelOpenRunnable(ChatRoomChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void run() {
        this.chatActivity.closeCurrentFragment();
        this.chatActivity.switchPanelFragment(FunctionPanelFragment.class);
    }
}

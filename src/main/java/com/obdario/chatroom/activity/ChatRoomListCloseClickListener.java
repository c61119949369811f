/*
 * Click handler that closes the chat room list screen by calling finish on the activity it was
 * built with.
 */
package com.obdario.chatroom.activity;

import android.view.View;

final class ChatRoomListCloseClickListener implements View.OnClickListener {
    final ChatRoomListActivity activity;

    ChatRoomListCloseClickListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

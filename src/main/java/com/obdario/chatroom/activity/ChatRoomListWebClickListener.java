package com.obdario.chatroom.activity;

import android.view.View;

import com.obdario.common.firstshow.SchemeRouter;

final class ChatRoomListWebClickListener implements View.OnClickListener {
    final ChatRoomListActivity activity;


    ChatRoomListWebClickListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // mAdInfo must be set before a click. The URL is handled by SchemeRouter.
        SchemeRouter.handleUrl(activity.mAdInfo.getUrl(), activity);
    }
}

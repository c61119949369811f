/*
 * Sends the ignore-all broadcast for the chat list when clicked, through the recent-chat
 * activity's context; the listener keeps no state of its own.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.broadcast.IntentActions;

class SendBroadcastClickListener implements View.OnClickListener {
    final RecentChatActivityNew activity;

    SendBroadcastClickListener(RecentChatActivityNew activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.sendBroadcast(new Intent(IntentActions.msgAllIgnoreChatList));
    }
}

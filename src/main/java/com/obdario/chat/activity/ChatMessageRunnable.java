/*
 * Delivers one ChatMessage to the activity's onChatMessage when run, so that call can be posted as
 * a Runnable.
 */
package com.obdario.chat.activity;

import com.obdario.chat.entity.ChatMessage;

class ChatMessageRunnable implements Runnable {
    final NewChatActivity activity;
    final ChatMessage chatMessage;

    ChatMessageRunnable(NewChatActivity newChatActivity, ChatMessage chatMessage2) {
        this.activity = newChatActivity;
        this.chatMessage = chatMessage2;
    }

    @Override
    public void run() {
        this.activity.onChatMessage(this.chatMessage);
    }
}

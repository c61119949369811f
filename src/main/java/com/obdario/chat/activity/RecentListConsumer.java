/*
 * Replaces the chat adapter's messages with a freshly emitted LinkedList, redraws the list through
 * NewChatActivity, and then clears the activity's history-loading flag.
 */
package com.obdario.chat.activity;

import io.reactivex.functions.Consumer;

import java.util.LinkedList;

class RecentListConsumer implements Consumer {
    final ChatEventConsumer eventConsumer;

    RecentListConsumer(ChatEventConsumer chatEventConsumer) {
        this.eventConsumer = chatEventConsumer;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // An emitted value that is not a LinkedList throws ClassCastException here, before the
        // current messages are cleared.
        LinkedList list = (LinkedList) obj;
        this.eventConsumer.activity.chatAdapter.getMessages().clear();
        this.eventConsumer.activity.chatAdapter.getMessages().addAll(list);
        NewChatActivity.notifyChatAdapter(this.eventConsumer.activity, this.eventConsumer.activity.chatAdapter);
        // The flag is reset only after the new list is shown, so it stays set while the messages
        // are being swapped.
        this.eventConsumer.activity.isLoadingHistory = false;
    }
}

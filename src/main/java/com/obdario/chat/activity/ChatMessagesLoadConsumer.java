/*
 * Takes a loaded message list and makes it the chat's content. The loading state is cleared and a
 * ScrollHelper is attached to the message list. The adapter's messages are replaced by the list
 * and the adapter is notified. Then the activity's call state and quick accost are refreshed.
 */
package com.obdario.chat.activity;

import com.obdario.chat.scroll.ScrollHelper;

import java.util.LinkedList;

import io.reactivex.functions.Consumer;

class ChatMessagesLoadConsumer implements Consumer {
    final NewChatActivity activity;

    ChatMessagesLoadConsumer(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        LinkedList linkedList = (LinkedList) obj;
        NewChatActivity.setLoading(this.activity, false);
        new ScrollHelper().attachScrollListener(this.activity.messageList, this.activity, this.activity.chatAdapter);
        this.activity.chatAdapter.getMessages().clear();
        this.activity.chatAdapter.getMessages().addAll(linkedList);
        NewChatActivity newChatActivity = this.activity;
        NewChatActivity.notifyChatAdapter(newChatActivity, newChatActivity.chatAdapter);
        this.activity.isLoadingHistory = false;
        this.activity.updateMessageList(true);
        // lastDuration is stamped with the time this load finished.
        this.activity.lastDuration = System.currentTimeMillis();
        this.activity.resetCallState();
        this.activity.showQuickAccost();
    }
}

/*
 * Pulls older messages into the chat when the list view asks for a refresh, loading ten at a time
 * from messageDao after a 300 ms delay.
 */
package com.obdario.chat.activity;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.MsgListView;

import java.util.LinkedList;

class ChatRefreshListener implements MsgListView.OnRefreshListener {
    final ChatActivity activity;

    ChatRefreshListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onRefresh() {
        // A null or empty list loads nothing. The smallest stored id goes into unreadCount, and a
        // page is fetched only while the first message's id is above it. For example, first id 40
        // and minimum 12 fetch 10 rows at offset messages.size().
        if (this.activity.messages != null && this.activity.messages.size() != 0) {
            this.activity.unreadCount = this.activity.messageDao.getMinId(this.activity.friendId, this.activity.selfId);
            if (((ChatMessage) this.activity.messages.get(0)).get_ID() > this.activity.unreadCount) {
                this.activity.setLoadingVisible(1);
                this.activity.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinkedList<ChatMessage> moreMessages = ChatRefreshListener.this.activity.messageDao.getMessagePage(ChatRefreshListener.this.activity.friendId, ChatRefreshListener.this.activity.friendId, ChatRefreshListener.this.activity.messages.size(), 10);
                        ChatRefreshListener.this.activity.setLoadingVisible(0);
                        ChatRefreshListener.this.activity.addHistoryMessages(moreMessages);
                    }
                }, 300L);
            }
        }
    }
}

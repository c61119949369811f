/*
 * Loads a list of chat messages for the activity, shows it and emits it once to the subscriber.
 */
package com.obdario.chat.activity;

import android.text.TextUtils;

import com.obdario.chat.entity.ChatMessage;

import java.util.LinkedList;

class ChatHistoryObservable implements io.reactivex.ObservableOnSubscribe<LinkedList<ChatMessage>> {
    final NewChatActivity activity;

    ChatHistoryObservable(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<LinkedList<ChatMessage>> emitter) {
        LinkedList linkedList;
        // Without createTime and with searchLongId at -1 or below, the initial messages load.
        // Otherwise searchLongId is decremented and createTime cleared, so a searchLongId of 0
        // becomes -1 and the next subscribe loads the initial page.
        if (TextUtils.isEmpty(this.activity.createTime) && this.activity.searchLongId <= -1) {
            this.activity.startTime = Long.MAX_VALUE;
            linkedList = NewChatActivity.loadInitialMessages(this.activity);
        } else {
            this.activity.searchLongId--;
            linkedList = this.activity.loadMessagesAfter();
            this.activity.createTime = "";
        }
        this.activity.startTime = System.currentTimeMillis();
        // A null result becomes an empty list, so showMessages and the subscriber always get a
        // list.
        if (linkedList == null) {
            linkedList = new LinkedList();
        }
        NewChatActivity.showMessages(this.activity, linkedList);
        emitter.onNext(linkedList);
    }
}

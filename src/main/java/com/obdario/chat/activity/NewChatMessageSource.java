/*
 * Rx source that emits the result of activity.loadLocalMessages as a single item. The scheduler
 * chosen by the subscriber decides which thread runs the load.
 */
package com.obdario.chat.activity;

import com.obdario.chat.entity.ChatMessage;

import java.util.LinkedList;

class NewChatMessageSource implements io.reactivex.ObservableOnSubscribe<LinkedList<ChatMessage>> {
    final NewChatActivity activity;

    NewChatMessageSource(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<LinkedList<ChatMessage>> emitter) {
        emitter.onNext(activity.loadLocalMessages());
    }
}

/*
 * Wraps NewChatActivity.getChatHistory as an Observable source for ChatEventConsumer's reload.
 */
package com.obdario.chat.activity;

import com.obdario.chat.entity.ChatMessage;

import java.util.LinkedList;

class ChatHistoryEmitter implements io.reactivex.ObservableOnSubscribe<LinkedList<ChatMessage>> {
    final ChatEventConsumer consumer;

    ChatHistoryEmitter(ChatEventConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<LinkedList<ChatMessage>> emitter) {
        // Emits one list per subscription; the subscribeOn in ChatEventConsumer runs this read on
        // an io thread.
        emitter.onNext(consumer.activity.getChatHistory());
    }
}

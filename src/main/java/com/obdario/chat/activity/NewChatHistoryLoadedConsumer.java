/*
 * Handles a page of older chat history. It prepends the messages, ends the load-more state,
 * redraws the list and restores the scroll position so the view does not jump.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.log.Logger;

import java.util.LinkedList;

class NewChatHistoryLoadedConsumer implements io.reactivex.functions.Consumer {
    final NewChatActivity activity;

    NewChatHistoryLoadedConsumer(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        LinkedList linkedList = (LinkedList) obj;
        if (linkedList.size() > 0) {
            // Older messages go in at index 0, ahead of those already shown.
            activity.chatAdapter.getMessages().addAll(0, linkedList);
        }
        activity.messageList.stopLoadMore();
        // Clearing isLoadingHistory lets the next history load start.
        activity.isLoadingHistory = false;
        int headerViewsCount = activity.messageList.getHeaderViewsCount();
        int firstVisiblePosition = activity.messageList.getFirstVisiblePosition();
        int size = linkedList.size();
        int calculateScrollOffset = activity.calculateScrollOffset(firstVisiblePosition, size);
        activity.refreshMessageList(activity.chatAdapter);
        // The previous first message now sits at adapter index size plus headers. With 10 loaded
        // and 1 header, selection 11 keeps that message in place, at the offset from
        // calculateScrollOffset.
        activity.messageList.setSelectionFromTop(size + headerViewsCount, calculateScrollOffset);
        Logger.debugWithTag("NewChatActivity", "scollListToTail_getChatMessageBeforeList__setSelectionFromTop");
    }
}

/*
 * Transfer callback bound to one chat message that keeps the activity's message adapter in step
 * with the transfer as it runs.
 */
package com.obdario.chatroom.activity;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.DownloadProgressHandler.ResultCallback;

/**
 * Progress and success both set state 4, add the message to the adapter list if it is not there yet and check the scroll.
 */
final class ChatRoomMessageSendCallback extends ResultCallback {
    final ChatRoomChatActivity chatActivity;
    final ChatMessage message;


    ChatRoomMessageSendCallback(ChatRoomChatActivity chatActivity, ChatMessage message) {
        super();
        this.chatActivity = chatActivity;
        this.message = message;
    }

    @Override
    public void onProgress(int progress) {
        message.setState(4);
        // The contains check, which relies on ChatMessage equality, keeps repeated progress calls
        // from adding the same message again.
        if (!chatActivity.messageAdapter.getMessages().contains(message))
            chatActivity.messageAdapter.getMessages().add(message);
        chatActivity.messageAdapter.notifyDataSetChanged();
        chatActivity.checkScrollToEnd();
    }

    @Override
    public void onSuccess(String inPath) {
        message.setState(4);
        // Only success records a file path; progress calls leave the local file name as it was.
        message.setLocalFileName(inPath);
        if (!chatActivity.messageAdapter.getMessages().contains(message))
            chatActivity.messageAdapter.getMessages().add(message);
        chatActivity.messageAdapter.notifyDataSetChanged();
        chatActivity.checkScrollToEnd();
    }

    /**
     * Failures do nothing, so the message keeps whatever state the last progress call set.
     */
    @Override
    public void onFailure(int i) {

    }
}

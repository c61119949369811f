/*
 * Tracks one chat message through a transfer: progress marks state 4, and success records the
 * local file path, moving state to 2 only for messages whose send type is "send".
 */
package com.obdario.chatroom.activity;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.DownloadProgressHandler.ResultCallback;

final class ChatRoomMessageUploadCallback extends ResultCallback {

    final ChatMessage message;

    ChatRoomMessageUploadCallback(final ChatRoomChatActivity activity, final ChatMessage message) {
        super();
        this.message = message;
    }


    @Override
    public void onProgress(int i) {
        message.setState(4);
    }

    @Override
    public void onSuccess(String s) {
        // Putting the constant first keeps this check from throwing when the send type is null;
        // such messages only get the path.
        if ( "send".equals( message.getMsgSendType() ) ) {
            message.setState(2);
            message.setLocalFileName(s);
        } else {
            message.setLocalFileName(s);
        }
    }

    @Override
    public void onFailure(int i) {
    }
}

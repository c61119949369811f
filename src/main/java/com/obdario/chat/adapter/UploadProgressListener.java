/*
 * Relays download progress and result for one chat message: progress goes to the adapter's
 * download task, and failure or success updates the message's state.
 */
package com.obdario.chat.adapter;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.DownloadProgressHandler;

class UploadProgressListener extends DownloadProgressHandler.ResultCallback {

    final ChatMessage message;
    final NewChatListAdapter.MessageDownloadTask task;

    UploadProgressListener(NewChatListAdapter.MessageDownloadTask task, ChatMessage message){
        this.task = task;
        this.message = message;
    }

    @Override
    public void onProgress(int i) {
        // Passes the value as a one-element Integer array, the form postProgress takes.
        task.postProgress(new Integer[]{Integer.valueOf(i)});
    }

    @Override
    public void onFailure(int i) {
        if (message != null) {
            message.setState(4);
        }
    }

    @Override
    public void onSuccess(String str) {
        // State 4 is set on failure and state 5 on success, where the downloaded file name is also
        // stored; a null message skips both.
        if (message != null) {
            message.setState(5);
            this.message.setLocalFileName(str);
        }
    }

}

/*
 * Download callback for a message's file. Failure sets state 4; success sets state 5 and records
 * the local file name. Progress values are passed on to the owning download task through
 * postProgress. Only the in-memory message changes: nothing is written to the chat store or
 * redrawn.
 */
package com.obdario.chat.adapter;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.callback.ResultCallback;

class MessageDownloadCallback extends ResultCallback {
    final ChatMessageAdapter.VoiceDownloadTask task;
    final ChatMessage message;

    MessageDownloadCallback(ChatMessageAdapter.VoiceDownloadTask voiceDownloadTask, ChatMessage chatMessage) {
        super();
        this.task = voiceDownloadTask;
        this.message = chatMessage;
    }

    @Override
    public void onFailure(int i) {
        this.message.setState(4);
    }

    @Override
    public void onProgress(int i) {
        this.task.postProgress(new Integer[]{Integer.valueOf(i)});
    }

    @Override
    public void onSuccess(String str) {
        this.message.setState(5);
        this.message.setLocalFileName(str);
    }
}

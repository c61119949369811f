package com.obdario.chat.view;

import java.io.InputStream;

/**
 * First stage of the floating call animation loop: when the first stream's animation ends, the
 * second stage (StartLoaderRunnable) is posted to the call view.
 */
class AudioLoadCallback implements Runnable {
    /**
     * 所属浮窗视图
     */
    final FloatingAudioChatView chatView;
    final InputStream secondStream;
    final InputStream firstStream;

    AudioLoadCallback(FloatingAudioChatView chatView, InputStream secondStream, InputStream firstStream) {
        this.chatView = chatView;
        this.secondStream = secondStream;
        this.firstStream = firstStream;
    }

    @Override
    public void run() {
        chatView.callView.post(new StartLoaderRunnable(this));
    }
}

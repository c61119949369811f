package com.obdario.chat.view;

/**
 * Third stage of the floating call animation loop: when the second stream's animation ends,
 * ShowAnimRunnable is posted to the call view to restart or stop the loop.
 */
class AnimReadyRunnable implements Runnable {
    /**
     * 第二阶段
     */
    final StartLoaderRunnable startLoader;

    AnimReadyRunnable(StartLoaderRunnable startLoader) {
        this.startLoader = startLoader;
    }

    @Override
    public void run() {
        startLoader.audioLoad.chatView.callView.post(new ShowAnimRunnable(this));
    }
}

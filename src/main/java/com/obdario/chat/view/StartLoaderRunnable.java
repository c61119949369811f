/*
 * Starts the second animation load, reading the second stream from the owning AudioLoadCallback
 * into the same callView; the new AnimReadyRunnable keeps a reference to this runnable, which is
 * how ShowAnimRunnable later reaches the callback.
 */
package com.obdario.chat.view;

import com.obdario.live.utils.ImageAnimUtils;

/**
 * 加载第二段通话动画
 */
 class StartLoaderRunnable implements Runnable {
    /**
     * 所属回调
     */
    final AudioLoadCallback audioLoad;

    StartLoaderRunnable(AudioLoadCallback audioLoad) {
        this.audioLoad = audioLoad;
    }

    @Override
    public void run() {
        // 开启第二个动画加载器
        ImageAnimUtils.loadRegionsFromStream(audioLoad.secondStream, 10, 2, 16, 100, 2, audioLoad.chatView.callView, null, new AnimReadyRunnable(this));
    }
}

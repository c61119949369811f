/*
 * Replays the call animation reached through animReady.startLoader.audioLoad: while the floating
 * call window is showing it starts playCallAnim again with the same view and streams, and
 * otherwise it sets the animation view's tag to -1.
 */
package com.obdario.chat.view;

import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.control.tools.AppLogs;

/**
 * 重新播放通话动画
 */
 class ShowAnimRunnable implements Runnable{
    /**
     * 所属实例
     */
    final AnimReadyRunnable animReady;

    ShowAnimRunnable(AnimReadyRunnable animReady) {
        this.animReady = animReady;
    }

    @Override
    public void run() {
        AppLogs.log(5, "Morgan", "showAnim(");
        // The static flag is read when the runnable runs, not when it is created.
        if (FloatingAudioChatService.floatingShowing) {// 通话浮窗在展示
            AudioLoadCallback audioLoad = animReady.startLoader.audioLoad;
            audioLoad.chatView.playCallAnim(audioLoad.firstStream, audioLoad.secondStream);
        } else {// 当通话浮窗被关闭后,则把视图内的标识重置
            animReady.startLoader.audioLoad.chatView.callView.setTag(-1);
        }
    }
}

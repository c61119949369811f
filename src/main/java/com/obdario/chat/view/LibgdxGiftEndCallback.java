/*
 * When the libgdx gift animation reports its end, calls access$7100 on the video-chat gift view
 * and plays the next gift at once. start() is ignored.
 */
package com.obdario.chat.view;

import com.obdario.live.view.LibgdxGiftFragment;

/**
 * @des libgdx礼物动画结束回调
 */
class LibgdxGiftEndCallback implements LibgdxGiftFragment.AnimListener {
    /**
     * 视频房礼物动画视图
     */
    final VideoChatGiftAnimView animView;

    LibgdxGiftEndCallback(VideoChatGiftAnimView videoChatGiftAnimView) {
        this.animView = videoChatGiftAnimView;
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {
        VideoChatGiftAnimView.access$7100(animView);
        animView.playNextGift();
    }
}

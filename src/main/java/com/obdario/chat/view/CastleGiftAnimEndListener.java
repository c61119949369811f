/*
 * Waits for a castle gift animation to end. Then, after 500 ms on the CastleGiftFrameLayout's
 * queue, it calls access$7100 on the gift view and plays the next gift.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.CastleGiftFrameLayout;

/**
 * @des 城堡礼物动画播完后的监听
 */
class CastleGiftAnimEndListener extends AnimatorListenerAdapter {
    /**
     * 礼物视图
     */
    final        VideoChatGiftAnimView         animView;

    /**
     * 礼物容器
     */
    final        CastleGiftFrameLayout         layout;

    CastleGiftAnimEndListener(VideoChatGiftAnimView videoChatGiftAnimView, CastleGiftFrameLayout castleGiftFrameLayout) {
        this.animView = videoChatGiftAnimView;
        this.layout = castleGiftFrameLayout;
    }

    /**
     * 播完后延迟500毫秒进入播放下一个礼物
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The step is posted through the layout instead of run inside the callback, so it happens
        // on the UI thread 500 ms later.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoChatGiftAnimView.access$7100(animView);
                animView.playNextGift();
            }
        }, 500);
    }
}

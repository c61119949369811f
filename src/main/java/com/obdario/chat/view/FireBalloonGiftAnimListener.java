/*
 * Listener that, when the balloon gift animation ends, waits 500 ms on the layout's message queue
 * and then moves the gift view on to its next gift.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.FireBalloonGiftFrameLayout;

/**
 * @des 热气球礼物动画播完后的监听
 */
class FireBalloonGiftAnimListener extends AnimatorListenerAdapter {
    final VideoChatGiftAnimView animView;
    final FireBalloonGiftFrameLayout layout;

    FireBalloonGiftAnimListener(VideoChatGiftAnimView videoChatGiftAnimView, FireBalloonGiftFrameLayout fireBalloonGiftFrameLayout) {
        this.animView = videoChatGiftAnimView;
        this.layout = fireBalloonGiftFrameLayout;
    }

    /**
     * 播完之后500ms进入播放下一个礼物
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Posted through the layout, so the runnable runs on its UI thread half a second after the
        // end, not inside the animation callback.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoChatGiftAnimView.access$7100(animView);
                animView.playNextGift();
            }
        }, 500);
    }
}

/*
 * Waits for a fireworks gift animation to end. Then, after 500 ms on the
 * Fireworks2017GiftFrameLayout's queue, it calls access$7100 on the gift view and plays the next
 * gift. The start callback only defers to the adapter.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.Fireworks2017GiftFrameLayout;

/**
 * @des 烟花礼物动画播完后的监听
 */
class FireworksGiftAnimEndListener extends AnimatorListenerAdapter {
    /**
     * 礼物视图
     */
    final        VideoChatGiftAnimView         animView;

    /**
     * 礼物容器
     */
    final        Fireworks2017GiftFrameLayout  layout;

    FireworksGiftAnimEndListener(VideoChatGiftAnimView videoChatGiftAnimView, Fireworks2017GiftFrameLayout fireworks2017GiftFrameLayout) {
        this.animView = videoChatGiftAnimView;
        this.layout = fireworks2017GiftFrameLayout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Same delayed hand-off as the car and castle listeners: 500 ms, then access$7100 followed
        // by playNextGift.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoChatGiftAnimView.access$7100(animView);
                animView.playNextGift();
            }
        }, 500);
    }
}

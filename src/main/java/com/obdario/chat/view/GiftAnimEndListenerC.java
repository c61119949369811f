/*
 * When the gift animation it listens to ends, calls access$7100 on the video-chat gift view and
 * plays the next gift at once, inside the end callback.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * @des 礼物动画播完后的监听
 */
class GiftAnimEndListenerC extends AnimatorListenerAdapter {
    /**
     * 礼物视图
     */
    final VideoChatGiftAnimView animView;

    GiftAnimEndListenerC(VideoChatGiftAnimView videoChatGiftAnimView) {
        this.animView = videoChatGiftAnimView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    /**
     * 播完之后自动进入播放下一个礼物
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The car, castle and fireworks listeners wait 500 ms; this one has no delay.
        VideoChatGiftAnimView.access$7100(animView);
        animView.playNextGift();
    }
}

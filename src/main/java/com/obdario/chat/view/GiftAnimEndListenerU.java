/*
 * When its animation ends, calls access$7100 on the video-chat gift view and then plays the next
 * gift right away, with no delay.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * @des 礼物动画播完后的监听
 */
class GiftAnimEndListenerU extends AnimatorListenerAdapter {
    /**
     * 礼物视图
     */
    final VideoChatGiftAnimView animView;

    GiftAnimEndListenerU(VideoChatGiftAnimView videoChatGiftAnimView) {
        this.animView = videoChatGiftAnimView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        VideoChatGiftAnimView.access$7100(animView);
        animView.playNextGift();
    }
}

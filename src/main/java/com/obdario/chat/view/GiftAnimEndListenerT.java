/*
 * When its animation ends, calls access$7100 on the video-chat gift view and then plays the next
 * gift right away. It does not override the start callback.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * @des 礼物动画播完后的监听
 */
class GiftAnimEndListenerT extends AnimatorListenerAdapter {
    /**
     * 礼物视图
     */
    final VideoChatGiftAnimView animView;

    GiftAnimEndListenerT(VideoChatGiftAnimView videoChatGiftAnimView) {
        this.animView = videoChatGiftAnimView;
    }

    /**
     * 播完之后自动进入播放下一个礼物
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The order is the same as in the other end listeners: access$7100 first, then
        // playNextGift.
        VideoChatGiftAnimView.access$7100(animView);
        animView.playNextGift();
    }
}

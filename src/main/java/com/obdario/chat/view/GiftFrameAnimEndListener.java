/*
 * When a GiftFrameLayout's animation ends, empties that layout's gift with setmGift(null) and
 * calls startGiftAnimation on the gift view. The other end listeners here call playNextGift
 * instead.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.GiftFrameLayout;

/**
 * @des 礼物动画播完后的监听
 */
class GiftFrameAnimEndListener extends AnimatorListenerAdapter {
    /**
     * 礼物视图
     */
    final        VideoChatGiftAnimView         animView;

    /**
     * 礼物容器
     */
    final        GiftFrameLayout               layout;

    GiftFrameAnimEndListener(VideoChatGiftAnimView videoChatGiftAnimView, GiftFrameLayout giftFrameLayout) {
        this.animView = videoChatGiftAnimView;
        this.layout = giftFrameLayout;
    }

    /**
     * 礼物播完后，清空容器中的礼物
     * 并继续礼物动画
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Cleared first, so the layout holds no gift when startGiftAnimation runs.
        layout.setmGift(null);
        animView.startGiftAnimation();
    }
}

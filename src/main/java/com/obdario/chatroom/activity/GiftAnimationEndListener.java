/*
 * Chains gift animations: when one gift layout finishes animating, its gift is cleared and the
 * activity is asked to start the next gift animation.
 */
package com.obdario.chatroom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.GiftFrameLayout;

final class GiftAnimationEndListener extends AnimatorListenerAdapter {

    final GiftFrameLayout giftLayout;
    final ChatRoomChatActivity activity;

    GiftAnimationEndListener(final ChatRoomChatActivity activity, final GiftFrameLayout giftFrameLayout) {
        super();
        this.activity = activity;
        this.giftLayout = giftFrameLayout;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Clearing the gift before calling startGiftAnimation means that call sees this layout
        // with no gift set.
        giftLayout.setmGift(null);
        activity.startGiftAnimation();
    }
}

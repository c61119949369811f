/*
 * At the end of a GiftFrameLayout animation, clears the layout's gift with setmGift(null) and
 * calls clearGiftAnimation; unlike the other gift listeners it never calls playGiftAnimation.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.GiftFrameLayout;

class GiftFrameAnimListener extends AnimatorListenerAdapter {
    final ContentFragment fragment;
    final GiftFrameLayout layout;

    GiftFrameAnimListener(ContentFragment fragment, GiftFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        layout.setmGift(null);
        fragment.clearGiftAnimation();
    }
}

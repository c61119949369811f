/*
 * Handles the end of a fireworks gift animation: after 500 ms it calls resetGiftLayout and then
 * playGiftAnimation on the fragment.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.Fireworks2017GiftFrameLayout;

class FireworksGiftAnimListener extends AnimatorListenerAdapter {
    final ContentFragment fragment;
    final Fireworks2017GiftFrameLayout layout;

    FireworksGiftAnimListener(ContentFragment fragment, Fireworks2017GiftFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The delay runs through the layout's message queue, so the reset and next play happen on
        // the UI thread after this callback returns.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.resetGiftLayout();
                fragment.playGiftAnimation();
            }
        }, 500);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}

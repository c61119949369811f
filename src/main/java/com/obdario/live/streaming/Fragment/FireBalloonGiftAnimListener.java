/*
 * Handles the end of a fire balloon gift animation. Unlike the car, castle and fireworks listeners
 * it has no delay: it releases the layout, then resets the fragment's gift layout and plays the
 * next gift, all inside the callback.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.FireBalloonGiftFrameLayout;

class FireBalloonGiftAnimListener extends AnimatorListenerAdapter {
    final ContentFragment fragment;
    final FireBalloonGiftFrameLayout layout;

    FireBalloonGiftAnimListener(ContentFragment fragment, FireBalloonGiftFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // release runs before the fragment is told to reset and play.
        layout.release();
        fragment.resetGiftLayout();
        fragment.playGiftAnimation();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}

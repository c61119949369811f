/*
 * Animator listener that only handles the end: it calls resetGiftLayout and then playGiftAnimation
 * on the fragment with no delay.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LiveGiftAnimEndListenerU extends AnimatorListenerAdapter {
    final ContentFragment fragment;

    LiveGiftAnimEndListenerU(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.resetGiftLayout();
        fragment.playGiftAnimation();
    }
}

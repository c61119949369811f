/*
 * On animation end this listener at once resets the fragment's gift layout and then starts
 * playGiftAnimation; its start override adds nothing beyond the adapter's default.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LiveGiftAnimEndListenerL extends AnimatorListenerAdapter {
    final ContentFragment fragment;

    LiveGiftAnimEndListenerL(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.resetGiftLayout();
        fragment.playGiftAnimation();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}

/*
 * Handles the end of a car gift animation: after a 500 ms delay it calls resetGiftLayout and then
 * playGiftAnimation on the fragment.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.CarGiftFrameLayout;

class CarGiftAnimListener extends AnimatorListenerAdapter {
    final ContentFragment fragment;
    final CarGiftFrameLayout layout;

    CarGiftAnimListener(ContentFragment fragment, CarGiftFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // postDelayed runs the Runnable on the layout's UI thread after the callback has returned,
        // not inside the animator's end notification.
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

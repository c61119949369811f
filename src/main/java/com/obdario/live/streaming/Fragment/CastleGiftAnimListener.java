/*
 * Handles the end of a castle gift animation: 500 ms later, on the layout's UI thread, it resets
 * the fragment's gift layout and then calls playGiftAnimation.
 */
package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obdario.live.view.CastleGiftFrameLayout;

class CastleGiftAnimListener extends AnimatorListenerAdapter {
    final ContentFragment fragment;
    final CastleGiftFrameLayout layout;

    CastleGiftAnimListener(ContentFragment fragment, CastleGiftFrameLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset always precedes play, so playGiftAnimation is called on a gift area that
                // resetGiftLayout has just handled.
                fragment.resetGiftLayout();
                fragment.playGiftAnimation();
            }
        }, 500);
    }
}

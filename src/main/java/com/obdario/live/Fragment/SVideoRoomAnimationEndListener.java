/*
 * Calls the view's onScaleAnimationEnd after the adapter's default end handling, once the scale
 * animation finishes.
 */
package com.obdario.live.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SVideoRoomAnimationEndListener extends AnimatorListenerAdapter {
    final SVideoRoomView view;

    SVideoRoomAnimationEndListener(SVideoRoomView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.onScaleAnimationEnd();
    }
}

/*
 * Applies each animated value to shareView's X and Y scale together. The animator has to yield
 * Float values for the cast to succeed.
 */
package com.obdario.live.Fragment;

import android.animation.ValueAnimator;

class SVideoRoomScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SVideoRoomView view;

    SVideoRoomScaleUpdateListener(SVideoRoomView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float currentScale = (float) valueAnimator.getAnimatedValue();
        view.shareView.setScaleX(currentScale);
        view.shareView.setScaleY(currentScale);
    }
}

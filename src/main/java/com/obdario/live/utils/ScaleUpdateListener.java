/*
 * Sets both scale axes to each animated value. If the view's tag is missing or negative, or
 * loopCount is negative, it instead cancels the animator and resets the scale to 1.
 */
package com.obdario.live.utils;

import android.animation.ValueAnimator;
import android.view.View;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;
    final int loopCount;
    final ValueAnimator va;

    ScaleUpdateListener(View view, int loopCount, ValueAnimator va) {
        this.view = view;
        this.loopCount = loopCount;
        this.va = va;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // Uses >= 0 on loopCount where the rotation listener uses > 0, so a count-0 scale pass
        // still plays.
        if (view.getTag() != null && ((Integer) view.getTag() >= 0 && loopCount >= 0)) {
            view.setScaleX((Float) animation.getAnimatedValue());
            view.setScaleY((Float) animation.getAnimatedValue());
        } else {
            va.cancel();
            view.setScaleX(1);
            view.setScaleY(1);
        }
    }
}

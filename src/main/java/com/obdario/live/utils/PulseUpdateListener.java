/*
 * Copies each animated float into the view's X and Y scale, so any float animator, such as the one
 * from createScalePulse, scales the view evenly.
 */
package com.obdario.live.utils;

import android.animation.ValueAnimator;
import android.view.View;

final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;

    PulseUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float scale = (float) animation.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}

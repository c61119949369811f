/*
 * When a scale pass ends, chains the next pass with loopCount - 1 while the view's tag is a
 * non-negative Integer and loops remain. Once the chain stops, the scale is reset to 1 only if
 * reverse is set; otherwise the view keeps the last animated scale.
 */
package com.obdario.live.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.View;

final class ScaleEndListener extends AnimatorListenerAdapter {
    final View view;
    final int loopCount;
    final long duration;
    final boolean reverse;
    final TimeInterpolator interpolator;
    final float[] values;

    ScaleEndListener(View view, int loopCount, long duration, boolean reverse, TimeInterpolator interpolator, float[] values) {
        this.view = view;
        this.loopCount = loopCount;
        this.duration = duration;
        this.reverse = reverse;
        this.interpolator = interpolator;
        this.values = values;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // A count of 0 reaching here still played fully, because ScaleUpdateListener applies
        // values at 0; this check only stops further passes.
        if (view.getTag() != null && (Integer) view.getTag() >= 0 && loopCount > 0) {
            ImageAnimUtils.pulse(view, duration, loopCount - 1, reverse, interpolator, values);
        } else {
            if (reverse) {
                view.setScaleX(1);
                view.setScaleY(1);
            }
        }
    }
}

/*
 * When a rotation pass ends, restarts the rotation with one fewer loop as long as the view's tag
 * is a non-negative Integer and loops remain. Otherwise it resets the rotation to 0.
 */
package com.obdario.live.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class RotationEndListener extends AnimatorListenerAdapter {
    final View view;
    final int loopCount;
    final long time;
    final float[] values;

    RotationEndListener(View view, int loopCount, long time, float[] values) {
        this.view = view;
        this.loopCount = loopCount;
        this.time = time;
        this.values = values;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // A null tag ends the chain; any other non-null tag must be an Integer for this cast.
        if (view.getTag() != null && (Integer) view.getTag() >= 0 && loopCount > 0) {
            ImageAnimUtils.rotate(view, time, loopCount - 1, values);
        } else {
            view.setRotation(0);
        }
    }
}

/*
 * Applies each animated angle to the view while the stop conditions allow. Otherwise it resets the
 * rotation and cancels the animator it was built for, so a negative tag or a zero count stops
 * rotation mid-pass.
 */
package com.obdario.live.utils;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

import com.obdario.control.tools.AppLogs;

final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;
    final int loopCount;
    final ValueAnimator va;

    RotationUpdateListener(View view, int loopCount, ValueAnimator va) {
        this.view = view;
        this.loopCount = loopCount;
        this.va = va;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        AppLogs.log(Log.WARN, "Tobin_", "onAnimationUpdate");
        // Same test as RotationEndListener, so after cancel() the end callback also resets instead
        // of restarting.
        if (view.getTag() != null && (Integer) view.getTag() >= 0 && loopCount > 0) {
            view.setRotation((Float) animation.getAnimatedValue());
        } else {
            view.setRotation(0);
            va.cancel();
        }
    }
}

/*
 * Listener for an animation on the signature-audio activity. A cancel hides the activity's white
 * animation image. A normal end shows that image, calls animateProgressBack and clears
 * isAnimating.
 */
package com.obdario.me.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AnimatorVisibilityListener extends AnimatorListenerAdapter {
    AnimatorVisibilityListener(UserSignatureAudioActivity activity) {
        this.activity = activity;
    }
    final UserSignatureAudioActivity activity;
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        activity.whiteAnimationImage.setVisibility(View.GONE);
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        activity.whiteAnimationImage.setVisibility(View.VISIBLE);
        activity.animateProgressBack();
        // Only onAnimationEnd resets isAnimating, so a cancelled animation leaves the flag as it
        // was.
        activity.isAnimating = false;
    }
}

/*
 * Chains one heart loading stage to the next. When the animator it listens to ends, it starts
 * pulseAnimatorSet on the HeartMatchLoadingActivity it was given, and it logs start and end under
 * that activity's TAG.
 */
package com.rensavio.obdario.module.match.ui.heart;

import android.animation.Animator;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

class FirstAnimatorListener implements Animator.AnimatorListener {
    final HeartMatchLoadingActivity activity;

    FirstAnimatorListener(HeartMatchLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Logger.debugWithTag(((BaseCommonActivity) activity).TAG, " animatorSetHeartFirst  onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.debugWithTag(((BaseCommonActivity) activity).TAG, " animatorSetHeartFirst  onAnimationEnd,开始 animatorHeartSetSecond");
        // Starting from the end callback makes the pulse set follow this animation instead of
        // running alongside it.
        activity.pulseAnimatorSet.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

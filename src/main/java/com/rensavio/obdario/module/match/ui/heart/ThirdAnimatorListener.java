/*
 * Ends a heart animation stage by logging its start and end. While the activity's matching flag is
 * true, it also starts heartAnimatorSet again, so the animation repeats as long as matching stays
 * set.
 */
package com.rensavio.obdario.module.match.ui.heart;

import android.animation.Animator;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

class ThirdAnimatorListener implements Animator.AnimatorListener {
    final HeartMatchLoadingActivity activity;

    ThirdAnimatorListener(HeartMatchLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Logger.debugWithTag(((BaseCommonActivity) activity).TAG, " animatorHeartSetSecond animatorSet3 onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.debugWithTag(((BaseCommonActivity) activity).TAG, "animatorHeartSetSecond  animatorSet3 onAnimationEnd");
        // matching is read at each end, so clearing it lets the current run finish and starts no
        // further heart set.
        if (activity.matching) {
            activity.heartAnimatorSet.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

/*
 * Listens to one heart animation stage only to log its start and end under the activity's TAG.
 */
package com.rensavio.obdario.module.match.ui.heart;

import android.animation.Animator;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

class SecondAnimatorListener implements Animator.AnimatorListener {

    final HeartMatchLoadingActivity activity;

    SecondAnimatorListener(HeartMatchLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Logger.debugWithTag(((BaseCommonActivity) activity).TAG, " animatorSet2 onAnimationStart");
    }

    /**
     * Unlike the other two listeners, this end callback starts no further animator, so nothing is
     * chained from here.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.debugWithTag(((BaseCommonActivity) activity).TAG, " animatorSet2 onAnimationEnd");

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}

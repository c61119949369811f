/*
 * When the spray animation ends, sends message 1 to the fragment's animationHandler. The start and
 * repeat callbacks are empty.
 */
package com.obdario.live.Fragment;

import android.view.animation.Animation;

class LiveSprayTimerAnimationListener implements Animation.AnimationListener {
    final LiveSprayTimerFragment fragment;

    LiveSprayTimerAnimationListener(LiveSprayTimerFragment liveSprayTimerFragment) {
        this.fragment = liveSprayTimerFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.animationHandler.sendEmptyMessage(1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

/*
 * When the timer animation ends, sends message 1 to the fragment's countdownHandler, which carries
 * the countdown on. The start and repeat callbacks are empty.
 */
package com.obdario.live.Fragment;

import android.view.animation.Animation;

class LiveRedPacketTimerAnimationListener implements Animation.AnimationListener {
    final LiveRedPacketTimerFragment fragment;

    LiveRedPacketTimerAnimationListener(LiveRedPacketTimerFragment liveRedPacketTimerFragment) {
        this.fragment = liveRedPacketTimerFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.countdownHandler.sendEmptyMessage(1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

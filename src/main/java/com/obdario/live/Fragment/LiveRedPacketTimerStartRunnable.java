/*
 * Starts a new animation from createTimeAnimation on the timer background view when the runnable
 * runs.
 */
package com.obdario.live.Fragment;

class LiveRedPacketTimerStartRunnable implements Runnable {
    final LiveRedPacketTimerFragment fragment;

    LiveRedPacketTimerStartRunnable(LiveRedPacketTimerFragment liveRedPacketTimerFragment) {
        this.fragment = liveRedPacketTimerFragment;
    }

    @Override
    public void run() {
        fragment.timeBackground.startAnimation(fragment.createTimeAnimation());
    }
}

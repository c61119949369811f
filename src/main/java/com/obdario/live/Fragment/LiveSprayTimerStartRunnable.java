/*
 * Starts a new animation from createAnimation on the spray view when the runnable runs.
 */
package com.obdario.live.Fragment;

class LiveSprayTimerStartRunnable implements Runnable {
    final LiveSprayTimerFragment fragment;

    LiveSprayTimerStartRunnable(LiveSprayTimerFragment liveSprayTimerFragment) {
        this.fragment = liveSprayTimerFragment;
    }

    @Override
    public void run() {
        fragment.sprayView.startAnimation(fragment.createAnimation());
    }
}

/*
 * Hides the call screen's background container; 8 is View.GONE, so the container also stops taking
 * layout space.
 */
package com.obdario.chat.activity;

class HideViewTask implements Runnable {
    final RTCStreamingActivity activity;

    HideViewTask(RTCStreamingActivity rTCStreamingActivity) {
        this.activity = rTCStreamingActivity;
    }

    @Override
    public void run() {
        this.activity.backgroundContainer.setVisibility(8);
    }
}

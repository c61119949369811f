/*
 * When run, replays the second animation if the layout reports it is playing, and otherwise clears
 * whatever animation remains on the second view.
 */
package com.obdario.live.view;

class CommonGiftAnimClearRunnable implements Runnable {
    final CommonGiftFrameLayout layout;

    CommonGiftAnimClearRunnable(CommonGiftFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if(this.layout.isPlaying()) {
            this.layout.playSecondAnim();
        } else {
            this.layout.secondAnimView.clearAnimation();
        }

    }
}

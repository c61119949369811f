/*
 * When run, replays the first animation if the layout reports it is playing, and otherwise clears
 * whatever animation remains on the first view.
 */
package com.obdario.live.view;

class CommonGiftAnimEndRunnable implements Runnable {
    final CommonGiftFrameLayout layout;

    CommonGiftAnimEndRunnable(CommonGiftFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if(this.layout.isPlaying()) {
            this.layout.playFirstAnim();
        } else {
            this.layout.firstAnimView.clearAnimation();
        }

    }
}

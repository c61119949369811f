/*
 * On each timer tick while the layout is showing and the content fragment is full screen, posts to
 * the UI thread to make the content opaque and play the first animator followed by the second;
 * otherwise it cancels the task and the timer.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.app.Activity;

import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.TimerTask;

class GiftFrameTimerTask extends TimerTask {
    final GiftFrameLayout layout;

    GiftFrameTimerTask(GiftFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Ticks arrive on the timer thread, so view work goes through runOnUiThread; the layout's
        // context must be an Activity.
        if(this.layout.isShowing && ContentFragment.isFullScreen) {
            ((Activity)(this.layout).context).runOnUiThread(new java.lang.Runnable() {
                @Override
                public void run() {
                    GiftFrameTimerTask.this.layout.contentView.setAlpha(1.0F);
                    // A new set is created on each run so earlier animators are not replayed.
                    GiftFrameTimerTask.this.layout.animatorSet = new AnimatorSet();

                    (GiftFrameTimerTask.this.layout).animatorSet.play(GiftFrameTimerTask.this.layout.createSecondAnimator()).after(GiftFrameTimerTask.this.layout.createFirstAnimator());
                    (GiftFrameTimerTask.this.layout).animatorSet.start();
                }
            });
        } else if(this.layout.timer != null && this.layout.timerTask != null) {
            this.layout.timerTask.cancel();
            this.layout.timer.cancel();
        }

    }
}

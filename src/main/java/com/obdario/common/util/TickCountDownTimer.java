/*
 * Wraps Android's CountDownTimer so that a TickListener, when set, receives each tick through
 * onTick2 and the final onFinish; with no listener the callbacks do nothing.
 */
package com.obdario.common.util;

import android.os.CountDownTimer;

public class TickCountDownTimer extends CountDownTimer {

    private TickListener listener;

    public boolean getRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Plain flag set by callers through setRunning; the timer callbacks here never change it.
     */
    private boolean running;

    public TickCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick2(millisUntilFinished);
        }
    }

    public interface TickListener {
        public void onFinish();
        public void onTick2(long millisUntilFinished);
    }
}

package com.rensavio.video.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * The recording progress bar of the video recorder screens; the same bar as
 * com.obdario.me.view.view.RecordProgressBar.
 */
public class RecordProgressBar extends com.obdario.me.view.view.RecordProgressBar {
    public RecordProgressBar(Context context) {
        super(context);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private long startTime;
    private boolean running;
    /** Moves the ring with the time passed since start until the full running time. */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            setProgress((int) Math.min(elapsed, getMaxProgress()));
            if (elapsed < getMaxProgress()) {
                postDelayed(this, 50);
            }
        }
    };

    /** The full ring stands for this many seconds. */
    public void setRunningTime(int seconds) {
        setMaxProgress(seconds * 1000);
    }

    public void start() {
        running = true;
        startTime = SystemClock.elapsedRealtime();
        removeCallbacks(ticker);
        post(ticker);
    }

    /** Stops and empties the ring. */
    public void stop() {
        running = false;
        removeCallbacks(ticker);
        setProgress(0);
    }

    /** Dimmed while releasing the finger would cancel the recording. */
    public void showCancelState() {
        setAlpha(0.4f);
    }

    public void showNormalState() {
        setAlpha(1f);
    }
}

/*
 * Draws an outline circle and a progress arc behind the view's text. Once started, a posted
 * runnable adds one percent at a time until 100, spreading the run over timeMillis, and then tells
 * the callback. start, stop, reset, restart and complete all use the running flag and the posted
 * runnable, so only one chain of ticks runs at a time.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obdario.common.interfaces.EventCallback;

/**
 * A round countdown: an outline circle and a progress arc, filled from the current progress to
 * 100 over the set time once started. When it is full the callback gets onEventDetail(118, 0)
 * (the combo time is over).
 */
public class CircleTextProgressbar extends AppCompatTextView {

    public static final int EVENT_FINISHED = 118;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int outLineColor = Color.LTGRAY;
    private int outLineWidth = 2;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private int progress;
    /**
     * A full run of 100 steps lasts this long. The default 3000 ms gives one step every 30 ms.
     */
    private long timeMillis = 3000;
    private int visiableType;
    private EventCallback callBack;
    /**
     * Checked by each tick, so a tick already posted before stop does nothing.
     */
    private boolean running;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // running is cleared before the callback, so EVENT_FINISHED is sent only once per run.
            if (progress >= 100) {
                running = false;
                invalidate();
                if (callBack != null) {
                    callBack.onEventDetail(EVENT_FINISHED, 0, null, null);
                }
                return;
            }
            // One percent per tick: starting at 40 with 3000 ms, 60 ticks of 30 ms take about 1.8
            // s.
            progress++;
            invalidate();
            // For timeMillis under 100 the step would be 0 ms, so it is raised to 1 ms.
            postDelayed(this, Math.max(1, timeMillis / 100));
        }
    };

    public CircleTextProgressbar(Context context) {
        super(context);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setOutLineWidth(int width) {
        outLineWidth = width;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
        invalidate();
    }

    /** Time a full turn (0 to 100) takes. */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    /** 1: the arc fills clockwise; other values: it empties. */
    public void setVisiableType(int type) {
        visiableType = type;
        invalidate();
    }

    public void setCallBack(EventCallback callBack) {
        this.callBack = callBack;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Runs from the current progress to 100. */
    public void start() {
        // Pending ticks are removed first, so calling start twice cannot run two chains at double
        // speed.
        removeCallbacks(ticker);
        running = true;
        postDelayed(ticker, Math.max(1, timeMillis / 100));
    }

    public void stop() {
        running = false;
        removeCallbacks(ticker);
    }

    /** Stops and empties the circle. */
    public void reset() {
        stop();
        progress = 0;
        invalidate();
    }

    /** Empties the circle and runs it again from 0. */
    public void restart() {
        reset();
        start();
    }

    /** Fills the circle at once and ends the run. */
    public void complete() {
        // Fills the circle without the finished callback, because running is already false.
        stop();
        progress = 100;
        invalidate();
    }

    /** Redraws after a progress change. */
    public void update() {
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks so nothing keeps posting to a view that has left the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        // The oval is inset by half the wider stroke so neither stroke is clipped at the edge.
        float inset = Math.max(outLineWidth, progressLineWidth) / 2f;
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        arcRect.set(left, top, left + size - inset * 2, top + size - inset * 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        canvas.drawOval(arcRect, paint);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressColor);
        float sweep = 360f * progress / 100f;
        // With type 1 the filled part is drawn. Otherwise the rest is drawn from where the fill
        // ends: progress 25 starts at three o'clock and sweeps 270 degrees.
        if (visiableType == 1) {
            canvas.drawArc(arcRect, -90, sweep, false, paint);
        } else {
            canvas.drawArc(arcRect, -90 + sweep, 360 - sweep, false, paint);
        }
        // The text is drawn last, over the rings.
        super.onDraw(canvas);
    }
}

package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator (0-100): a grey ring with the done part drawn over it and the
 * percentage in the middle. Used for uploads and countdowns; at 0 it draws nothing, as the
 * chat's voice rows keep it shown around the avatar and set 0 on every row not playing.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the progress, kept within 0 and max, and redraws. */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setMax(int max) {
        this.max = Math.max(1, max);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress == 0) {
            return;
        }
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        float half = stroke / 2f;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
        canvas.drawText(progress * 100 / max + "%", getWidth() / 2f,
                getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}

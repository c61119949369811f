/*
 * Draws a circular progress indicator: a filled background disc plus an arc that grows clockwise
 * from the top as progress rises. The stroke width comes from the RecordProgressBar styleable, and
 * progress is an integer fraction of maxProgress, which defaults to 180000. setProgress stores the
 * value and schedules a redraw, and onDraw converts it to an arc angle.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.R;

public class RecordProgressBar extends View {

    private int backgroundColor = Color.parseColor("#33e488a8");
    private int progressColor = Color.parseColor("#e4759c");
    private float strokeWidth;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private int maxProgress = 180 * 1000;
    private int currentProgress = 0;


    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RecordProgressBar, 0, 0);
        // Reads the first styleable attribute as a dimension, falling back to 3 px when it is not
        // set.
        strokeWidth = typedArray.getDimension(0, 3);
        typedArray.recycle();
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int xCenter = getWidth() / 2;
        int yCenter = getHeight() / 2;
        Logger.debugWithTag("RecordProgressBar", "onDraw:,currentProgress:" + currentProgress);
        canvas.drawCircle(xCenter, yCenter, xCenter, backgroundPaint);
        // Insetting the radius by half the stroke keeps the stroke inside the view; for example, a
        // width of 100 and a stroke of 6 give xCenter 50, radius 47 and a rect from 3 to 97.
        int radius = (int) (xCenter - strokeWidth / 2);
        RectF rectF = new RectF(xCenter - radius, yCenter - radius, xCenter + radius, yCenter + radius);
        // At zero progress only the background disc is drawn.
        if (currentProgress != 0) {
            Logger.debugWithTag("RecordProgressBar", "currentProgress:" + currentProgress);
            // Integer math truncates the angle; for example, 90000 of 180000 gives 180 degrees,
            // drawn from -90 (the top) clockwise.
            int progress = currentProgress*360/maxProgress;
            canvas.drawArc(rectF, -90, progress, false, progressPaint);
        }
    }


    /**
     * No redraw is scheduled here, so a new maximum shows on the next draw, such as after
     * setProgress.
     */
    public void setMaxProgress(int max) {
        maxProgress = max;
        Logger.debugWithTag("RecordProgressBar", "最大值:" + max);
    }

    public void setProgress(int current) {
        currentProgress = current;
        Logger.debugWithTag("RecordProgressBar","setProgress currentProgress:" + currentProgress);
        // postInvalidate lets progress updates come from a thread other than the UI thread.
        postInvalidate();
    }
}

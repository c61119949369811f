/*
 * Draws a translucent full ring and, over it, a white arc proportional to value/maxValue starting
 * at twelve o'clock. The rounded percentage is centred inside.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the value (0 to the max value) and shows the percentage in
 * its middle.
 */
public class CircleProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float maxValue = 100f;
    private float value;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        // The value is held within 0 and maxValue: setValue(150) with a max of 100 stores 100.
        this.value = Math.max(0f, Math.min(maxValue, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // The stroke width is taken off so the whole stroke stays inside. In a 100x80 view with an
        // 8 px stroke, size is 72, left is 14 and top is 4.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        rect.set(left, top, left + size, top + size);
        ringPaint.setColor(0x55FFFFFF);
        canvas.drawOval(rect, ringPaint);
        ringPaint.setColor(Color.WHITE);
        // A maxValue of zero or less draws no arc and shows 0% instead of dividing by zero.
        float sweep = maxValue > 0 ? 360f * value / maxValue : 0f;
        canvas.drawArc(rect, -90, sweep, false, ringPaint);
        int percent = maxValue > 0 ? Math.round(100f * value / maxValue) : 0;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent+descent from the middle puts the glyphs' centre, not their
        // baseline, at the view centre.
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}

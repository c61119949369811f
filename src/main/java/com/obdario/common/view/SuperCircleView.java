/*
 * Draws a round record button centred in the view. The ring's stroke is one eighth of the radius
 * and white when idle, and the optional filled disc shrinks while select is 1. Both setters store
 * their value and invalidate, and onDraw works out all sizes from the current width and height.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round record button: an outer ring and (optionally) an inner disc; selected (1) it is
 * drawn in the recording colour.
 */
public class SuperCircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int select;
    private boolean showInnerCircle = true;

    public SuperCircleView(Context context) {
        this(context, null);
    }

    public SuperCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0: idle, 1: recording. */
    public void setSelect(int select) {
        this.select = select;
        invalidate();
    }

    public int getSelect() {
        return select;
    }

    public void setShowInnerCircle(boolean show) {
        this.showInnerCircle = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-dimension is used so the circle stays inside a non-square view.
        float radius = Math.min(cx, cy);
        float ring = radius / 8f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(select == 1 ? Color.parseColor("#FF3B5C") : Color.WHITE);
        // A stroke straddles its path, so the circle is inset by half the ring. For example,
        // radius 80 gives ring 10, and the circle is drawn at 75, covering 70 to 80.
        canvas.drawCircle(cx, cy, radius - ring / 2, paint);
        if (showInnerCircle) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#FF3B5C"));
            // The disc is 0.4 of the radius while recording and 0.75 otherwise, so 32 or 60 px at
            // radius 80. Any select other than 1 is drawn as idle.
            canvas.drawCircle(cx, cy, select == 1 ? radius * 0.4f : radius * 0.75f, paint);
        }
    }
}

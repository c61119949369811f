/*
 * Draws the image view's normal content clipped to the largest circle that fits its bounds, then
 * strokes an optional ring inside that circle's edge. Each setter triggers a redraw, and width 0
 * (the default) draws no ring.
 */
package com.obdario.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round image (an avatar) with an optional ring around it.
 */
public class CircleBorderImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private int borderWidth;
    private int borderColor = Color.WHITE;

    public CircleBorderImageView(Context context) {
        this(context, null);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // STROKE makes drawCircle paint only the outline, not a filled disc over the image.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side: a 100x60 view gets a circle of radius 30 centred at (50, 30).
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // The clip is undone before the ring is drawn, so the stroke is not cut by the same
        // circle.
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // A stroke straddles its path, so moving it half a width inward keeps it all inside
            // the clip circle: radius 30 and width 4 stroke at 28, covering 26 to 30.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}

/*
 * Draws a horizontal bar with rounded ends. A full-width background in a plain colour is drawn
 * first, then a gradient-filled segment whose width is currentCount / maxCount of the view's
 * width. The setters store a value and invalidate, and onDraw works everything out again from the
 * fields on each pass. setCurrentCount clamps against the max as it is at that moment, so set the
 * max first.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded progress bar: the filled part (current count of the max count) is drawn with a
 * colour gradient over a plain background colour.
 */
public class SpringProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int[] colors = new int[]{Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63")};
    private int backgroundColor = Color.parseColor("#cccbcb");
    private float maxCount = 100f;
    private float currentCount;

    public SpringProgressView(Context context) {
        this(context, null);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Gradient colours of the filled part and the colour of the rest. */
    public void setColors(int[] colors, int backgroundColor) {
        if (colors != null && colors.length > 0) {
            // LinearGradient with a null positions array needs at least two colours, so a single
            // colour is doubled into a flat gradient. A null or empty array keeps the previous
            // colours, but the background colour is still replaced.
            this.colors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
        }
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public void setCurrentCount(float currentCount) {
        // Clamped into [0, maxCount] using the current max; a later setMaxCount does not clamp
        // this value again.
        this.currentCount = Math.max(0f, Math.min(maxCount, currentCount));
        invalidate();
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius makes both ends full semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        // The shader from the previous fill pass would otherwise override setColor, so it is
        // cleared before the background is drawn.
        paint.setShader(null);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // A max of zero or below gives no fill instead of a division by zero.
        float fraction = maxCount > 0 ? currentCount / maxCount : 0f;
        if (fraction <= 0f) {
            return;
        }
        // For example, a width of 300 px with a count of 25 out of 100 gives a fill ending at x =
        // 75.
        float right = getWidth() * fraction;
        rect.set(0, 0, right, getHeight());
        // The gradient spans only the filled length, so the whole colour range shows at any
        // progress. A new shader is made on every draw.
        paint.setShader(new LinearGradient(0, 0, right, 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}

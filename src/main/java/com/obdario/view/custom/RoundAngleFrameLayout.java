/*
 * Clips the drawing of the layout's children to a rounded rectangle the size of the view, with an
 * 8 dp corner radius unless setRadius changes it.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 圆角 FrameLayout：子 View 按圆角矩形裁剪后绘制。
 */
public class RoundAngleFrameLayout extends FrameLayout {

    private float radius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp in pixels, e.g. a display density of 3 gives a 24 px radius.
        radius = 8 * context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // Redraws so the new radius takes effect at once.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current width and height, so a size change
        // needs no extra handling.
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        // Restoring to the saved count removes the clip, so it doesn't affect drawing after the
        // children.
        canvas.restoreToCount(save);
    }
}

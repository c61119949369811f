/*
 * Draws a row of dots centred across the view, one for each of count pages, with the dot at index
 * current dark grey and the rest light grey. setCount and setCurrent store their value and request
 * a redraw, and onDraw sizes and spaces the dots from the view's height.
 */
package com.obdario.chat.view.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of a MyViewFlows: one dot per page, the current page's dot filled darker.
 */
public class CircleFlowsIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public CircleFlowsIndicator(Context context) {
        super(context);
    }

    public CircleFlowsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero or one page nothing is drawn, so a single page shows no dot.
        if (count <= 1) {
            return;
        }
        // The radius is a quarter of the height and dot centres are three radii apart. For
        // example, width 100, height 20 and count 3 give radius 5, gap 15 and start (100 - 30) / 2
        // = 35, so the centres sit at 35, 50 and 65.
        float radius = getHeight() / 4f;
        float gap = radius * 3f;
        float start = (getWidth() - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            // A current value outside 0 to count-1 leaves every dot light grey.
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}

/*
 * Draws each frame's text twice: first the glyph outlines, by switching the shared text paint to
 * STROKE and setting the stroke colour as text colour for a moment, then the normal filled text
 * over them. setTextColor asks for a redraw, so the drawingStroke flag makes invalidate do nothing
 * while the outline pass runs. Without it every frame would schedule another frame.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose letters have an outline of the stroke colour.
 */
public class StrokeTextView extends AppCompatTextView {

    private int strokeColor = Color.WHITE;
    private float strokeWidth;
    private boolean drawingStroke;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default outline width is 2 dp, converted to pixels.
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
    }

    public void setStrokColor(int color) {
        this.strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        invalidate();
    }

    @Override
    public void invalidate() {
        // Skips the redraw requests that the temporary setTextColor calls inside onDraw would
        // otherwise cause.
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline pass is skipped for a zero width or a fully transparent stroke colour.
        if (strokeWidth > 0 && Color.alpha(strokeColor) > 0) {
            drawingStroke = true;
            // The real text colour is saved before it is swapped, so the fill pass draws in it
            // again.
            int textColor = getCurrentTextColor();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}

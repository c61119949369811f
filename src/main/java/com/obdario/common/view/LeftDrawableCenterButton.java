/*
 * Before drawing, shifts the canvas so the left drawable, the gap after it and the text sit
 * centred as one block.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose left drawable and text are centred together.
 */
public class LeftDrawableCenterButton extends AppCompatButton {

    public LeftDrawableCenterButton(Context context) {
        super(context);
    }

    public LeftDrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftDrawableCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 of getCompoundDrawables is the left drawable, so buttons without one draw as
        // usual.
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // The block width is text + icon + padding: text 100, icon 24 and padding 8 give 132.
            // On a width of 300 the content is moved to start at (300-132)/2 = 84, less the left
            // padding.
            canvas.translate((getWidth() - bodyWidth) / 2f - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}

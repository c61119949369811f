/*
 * A container that rotates its first child by a multiple of 90 degrees. For 90 and 270 it measures
 * and lays out the child with width and height swapped and reports the swapped size as its own. It
 * then rotates the child about its top-left pivot and translates it back into view. Only the
 * child's first view is handled; other children are neither measured nor laid out.
 */
package com.obdario.live.streaming.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RotateLayout extends ViewGroup implements Rotatable{
    /**
     * Degrees. Only 0, 90, 180 and 270 are handled. Any other value leaves the measured size at 0
     * by 0 and the child unlaid out.
     */
    private int rotation;
    protected View rotatedChild;

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(android.R.color.transparent);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The top-left pivot is what the translations in onMeasure assume.
        rotatedChild = getChildAt(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            rotatedChild.setPivotX(0f);
            rotatedChild.setPivotY(0f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        switch (rotation) {
            case 0:
            case 180:
                rotatedChild.layout(0, 0, w, h);
                break;
            case 90:
            case 270:
                // For 90 or 270 the child gets the swapped box. A 300 by 400 container lays the
                // child out 400 wide and 300 tall.
                rotatedChild.layout(0, 0, h, w);
                break;
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        switch (rotation) {
            case 0:
            case 180:
                measureChild(rotatedChild, widthMeasureSpec, heightMeasureSpec);
                w = rotatedChild.getMeasuredWidth();
                h = rotatedChild.getMeasuredHeight();
                break;
            case 90:
            case 270:
                // Passing the specs swapped means a child measuring 200 wide by 100 tall produces
                // a 100 by 200 container.
                measureChild(rotatedChild, heightMeasureSpec, widthMeasureSpec);
                w = rotatedChild.getMeasuredHeight();
                h = rotatedChild.getMeasuredWidth();
                break;
        }
        setMeasuredDimension(w, h);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The child rotates around its top-left corner, so shift it back into the visible area
            switch (rotation) {
                case 0:
                    rotatedChild.setTranslationX(0);
                    rotatedChild.setTranslationY(0);
                    break;
                case 90:
                    rotatedChild.setTranslationX(0);
                    // Rotating by -90 about the top-left moves the child to y from -h to 0, so
                    // shifting it down by h brings it back. With h = 200 the child ends at 0 to
                    // 200.
                    rotatedChild.setTranslationY(h);
                    break;
                case 180:
                    rotatedChild.setTranslationX(w);
                    rotatedChild.setTranslationY(h);
                    break;
                case 270:
                    rotatedChild.setTranslationX(w);
                    rotatedChild.setTranslationY(0);
                    break;
            }
            // The angle is negated, so a positive rotation value turns the child counterclockwise.
            rotatedChild.setRotation(-rotation);
        }

    }

    /**
     * Returning false lets children show their pressed state immediately, since this container
     * does not scroll.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}

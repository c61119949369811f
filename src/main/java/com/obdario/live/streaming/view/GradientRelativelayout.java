package com.obdario.live.streaming.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A relative layout drawn over a vertical gradient, from clear at the top to half-dark black at
 * the bottom, so white text over the video stays readable.
 */
public class GradientRelativelayout extends RelativeLayout {

    public GradientRelativelayout(Context context) {
        this(context, null);
    }

    public GradientRelativelayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0x80000000}));
    }
}

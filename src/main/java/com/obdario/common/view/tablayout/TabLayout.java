package com.obdario.common.view.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * The material TabLayout whose selection indicator can be drawn as a colour gradient.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Draws the selection indicator as a left-to-right gradient of the given colours. */
    public void setGradientColor(int[] colors) {
        if (colors == null || colors.length == 0) {
            return;
        }
        if (colors.length == 1) {
            setSelectedTabIndicatorColor(colors[0]);
            return;
        }
        GradientDrawable indicator = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        indicator.setCornerRadius(getResources().getDisplayMetrics().density * 2);
        setSelectedTabIndicator(indicator);
        setSelectedTabIndicatorColor(0);
    }
}

package com.obdario.common.view.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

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

    /** The selection listeners added so far (kept here as well, for reading them back). */
    private List<BaseOnTabSelectedListener> tabSelectedListeners;

    @Override
    @SuppressWarnings("rawtypes")
    public void addOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        super.addOnTabSelectedListener(listener);
        // May run from the super constructor, before the fields are set.
        if (tabSelectedListeners == null) {
            tabSelectedListeners = new ArrayList<BaseOnTabSelectedListener>();
        }
        if (listener != null && !tabSelectedListeners.contains(listener)) {
            tabSelectedListeners.add(listener);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void removeOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        super.removeOnTabSelectedListener(listener);
        if (tabSelectedListeners != null) {
            tabSelectedListeners.remove(listener);
        }
    }

    @Override
    public void clearOnTabSelectedListeners() {
        super.clearOnTabSelectedListeners();
        if (tabSelectedListeners != null) {
            tabSelectedListeners.clear();
        }
    }

    public List<BaseOnTabSelectedListener> getOnTabSelectedListeners() {
        if (tabSelectedListeners == null) {
            tabSelectedListeners = new ArrayList<BaseOnTabSelectedListener>();
        }
        return tabSelectedListeners;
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

/*
 * Smooth-scrolls a RecyclerView at a pace given in milliseconds per inch. Each
 * smoothScrollToPosition call builds a new LinearSmoothScroller that reads the speed field, so the
 * speed set before the call is the one used.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A steady-speed layout manager like SpeedLinearLayoutManager whose speed can be set: setSpeed
 * takes the milliseconds one inch of scrolling takes (1000 unless set).
 */
public class SpeedLinearLayoutValueManager extends SpeedLinearLayoutManager {

    private float speed = 1000f;

    public SpeedLinearLayoutValueManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Turns milliseconds per inch into milliseconds per pixel, e.g. 1000 at 480 dpi
                // gives about 2.08 ms per pixel, so one inch still takes one second.
                return speed / (float) displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}

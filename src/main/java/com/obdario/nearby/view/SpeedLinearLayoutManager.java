/*
 * Makes RecyclerView smooth scrolls run at a fixed pace. smoothScrollToPosition builds a
 * LinearSmoothScroller with its own speed, aims it at the target position and starts it.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能描述：自定义布局管理器，设置实现滑动速度
 */
public class SpeedLinearLayoutManager extends LinearLayoutManager {

    public SpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            //这里可以改变滑动速度(毫秒/英寸)
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: 1000 divided by densityDpi is 1000 ms per inch.
                // At 480 dpi that is about 2.08 ms per pixel, so scrolling 1000 pixels takes about
                // 2083 ms.
                return 1000f / (float) displayMetrics.densityDpi;
            }
        };

        // The target must be set before startSmoothScroll, since the scroller searches toward that
        // position once started.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}

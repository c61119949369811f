/*
 * Extends ScrollView to pass every scroll change to an optional listener and to detect when
 * scrolling settles after the finger leaves the screen. When the touch is lifted or cancelled, it
 * records the scroll offset and schedules a check 50 ms later. The check compares the current
 * offset with the recorded one. It either reports the stop or records the new offset and polls
 * again. lastY and the single stopCheck runnable are the state shared by the touch handler and
 * this polling loop.
 */
package com.obdario.view.custom.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change, and the resting position when the finger lifts and
 * the scrolling stops, to a ScrollListener.
 */
public class MyScrollViewForPath extends ScrollView {

    public interface ScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);

        /**
         * Called with getScrollY(), the vertical offset, even though the parameter is named x.
         */
        void onScrollStop(int x);
    }

    private ScrollListener scrollListener;
    /**
     * Holds -1 until the first lift. stopCheck only reads it after onTouchEvent has set it.
     */
    private int lastY = -1;
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // Equal offsets 50 ms apart mean a fling has ended. For example, 300 then 300 reports
            // a stop at 300, while 300 then 420 stores 420 and checks again.
            if (lastY == getScrollY()) {
                if (scrollListener != null) {
                    scrollListener.onScrollStop(getScrollY());
                }
            } else {
                lastY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public MyScrollViewForPath(Context context) {
        super(context);
    }

    public MyScrollViewForPath(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollViewForPath(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastY = getScrollY();
            // Dropping any pending check first keeps one polling loop per view, so a quick second
            // lift does not lead to two stop reports.
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, 50);
        }
        // The event still goes to ScrollView so dragging and flinging work. The stop check only
        // watches.
        return super.onTouchEvent(ev);
    }
}

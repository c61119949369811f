/*
 * Extends ScrollView so that each onScrollChanged is passed to up to three optional callbacks: the
 * raw offsets, a scrolling started/stopped flag, and changes in whether the bottom is reached.
 * Stopping is found by polling: the first change of a scroll posts scrollStopCheck, which posts
 * itself again every 100 ms until scrollY is equal between two checks. The focus overrides can
 * stop the view from scrolling to a newly added or focused child.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.obdario.view.custom.scrollview.MyScrollViewForPath;

/**
 * A ScrollView that reports its scrolling (position changes, scrolling started/stopped, the
 * bottom reached) and can keep its position when children are added.
 */
public class XScrollView extends ScrollView {

    /** Told whether the view is scrolling. */
    public interface ScrollStateCallback {
        void onScrollStateChanged(boolean scrolling);
    }

    /** Told when the bottom of the content comes into view (true) or leaves it (false). */
    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }

    private MyScrollViewForPath.ScrollListener scrollChangeCallback;
    private ScrollStateCallback scrollStateCallback;
    private OnScrollToBottomListener bottomListener;
    private boolean scrollEnableWhenChildAdded = true;
    private boolean atBottom;
    private boolean scrolling;

    /**
     * Keeps its own lastY between runs, where -1 means no sample yet. The first run after a start
     * therefore only takes a sample and posts again, so a stop is reported no sooner than about
     * 200 ms after scrolling began.
     */
    private final Runnable scrollStopCheck = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            if (getScrollY() == lastY) {
                scrolling = false;
                // Reset so the next scroll starts without a stale sample.
                lastY = -1;
                if (scrollStateCallback != null) {
                    scrollStateCallback.onScrollStateChanged(false);
                }
            } else {
                lastY = getScrollY();
                postDelayed(this, 100);
            }
        }
    };

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollChangeCallback(MyScrollViewForPath.ScrollListener callback) {
        this.scrollChangeCallback = callback;
    }

    public void setScrollStateCallback(ScrollStateCallback callback) {
        this.scrollStateCallback = callback;
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.bottomListener = listener;
    }

    /** With false, adding children does not scroll the view to the focused child. */
    public void setScrollEnableWhenChildAdded(boolean enable) {
        this.scrollEnableWhenChildAdded = enable;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // ScrollView scrolls to a child that takes focus here, so skipping super keeps the
        // position when an added child is focused.
        if (scrollEnableWhenChildAdded) {
            super.requestChildFocus(child, focused);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // When disabled, the && short-circuits: super is not called, no descendant gets focus, and
        // false is returned.
        return scrollEnableWhenChildAdded && super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeCallback != null) {
            scrollChangeCallback.onScrollChanged(l, t, oldl, oldt);
        }
        // Only the first change of a scroll posts the check. Later changes just move the position
        // it compares against, so only one poll runs at a time.
        if (!scrolling) {
            scrolling = true;
            if (scrollStateCallback != null) {
                scrollStateCallback.onScrollStateChanged(true);
            }
            postDelayed(scrollStopCheck, 100);
        }
        View child = getChildAt(0);
        // The bottom is reached when the offset plus viewport height reaches the child's height
        // plus vertical padding, with 1 px of tolerance. For example, a child of 1000, no padding
        // and a height of 400 count as bottom from t = 599.
        boolean bottom = child != null && t + getHeight() >= child.getMeasuredHeight() + getPaddingBottom() + getPaddingTop() - 1;
        // The listener hears only transitions, not every scroll step at the bottom.
        if (bottom != atBottom) {
            atBottom = bottom;
            if (bottomListener != null) {
                bottomListener.onScrollBottomListener(bottom);
            }
        }
    }
}

/*
 * A vertical LinearLayout with a zero-height header first. Interception takes a downward move once
 * the content is scrolled to its top. Then onTouchEvent grows the header by half the finger
 * travel. On release past headerHeight, refreshing is set, the header is held open and the
 * listener is called. Any shorter release closes the header. While refreshing, touches are not
 * taken, until stopRefresh closes the header.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A vertical container whose content can be pulled down (when scrolled to its top) to refresh:
 * released beyond the header's height it calls the listener and shows "refreshing" until
 * stopRefresh.
 */
public class RefreshableView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(RefreshableView view);
    }

    /**
     * Child 0 from the constructor onward. Its height is the visible pull distance and it is the
     * only state used to judge the release.
     */
    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull threshold, 50dp, is also the height the header is held at while refreshing.
        headerHeight = Math.round(50 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF999999);
        header.setText("下拉刷新");
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        // Negative heights from an upward pull are kept at 0.
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child.getVisibility() != VISIBLE) {
                continue;
            }
            // The first visible child that is a list, a scroll view, or can scroll up decides. If
            // no child qualifies, the content counts as at its top.
            if (child instanceof AbsListView || child instanceof ScrollView || child.canScrollVertically(-1)) {
                return !child.canScrollVertically(-1);
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The move must go downward past the slop and the content must be at its top.
                // Upward drags and drags in scrolled content are left to the children.
                if (ev.getY() - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once dragging is true, the rest of the gesture comes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            // While refreshing, touches get the plain LinearLayout handling and the header does
            // not move.
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The header grows by half the finger travel: a pull of 240 px gives a header 120
                // px high.
                int pulled = (int) ((ev.getY() - downY) / 2);
                setHeaderHeight(pulled);
                // The prompt changes once the header is taller than headerHeight, which is the
                // same test the release uses.
                header.setText(pulled > headerHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The release compares the header's current height, not the finger position, with
                // the threshold.
                if (header.getLayoutParams().height > headerHeight) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    setHeaderHeight(headerHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}

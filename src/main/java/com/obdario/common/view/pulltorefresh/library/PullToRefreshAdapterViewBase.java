/*
 * Adds list behaviour to the pull-to-refresh layout for AbsListView subclasses. Each constructor
 * registers this object as the wrapped view's scroll listener. onScroll and onScrollStateChanged
 * first track or fire the last-item callback, then pass the event on to any listener set through
 * setOnScrollListener. isReadyForPullStart and isReadyForPullEnd decide from child positions
 * whether a drag at either edge may start a pull.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Pull to refresh around a list or grid: also reports when the last item comes into view.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    /**
     * Updated only while a last-item listener is set, and read when scrolling comes to rest.
     */
    private boolean lastItemVisible;
    /**
     * The caller's listener; the wrapped view's own listener slot holds this object, so outside
     * listeners are chained through this field.
     */
    private AbsListView.OnScrollListener onScrollListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // Has to follow super, which has built the wrapped view by the time it returns.
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onLastItemVisibleListener != null) {
            // True once the visible range reaches the second-last item or beyond: with 20 items,
            // first 15 and 4 visible, 15 + 4 = 19 ≥ 19. An empty list never counts.
            lastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once per stop, not on every scroll frame, and only if the latest onScroll saw the
        // end in view.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && onLastItemVisibleListener != null && lastItemVisible) {
            onLastItemVisibleListener.onLastItemVisible();
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) getRefreshableView()).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Only stores the listener to forward to; the wrapped view keeps this object as its own scroll
     * listener.
     */
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public final void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        // An empty adapter or no laid-out children counts as ready, so an empty list can always be
        // pulled.
        if (view.getCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        if (view.getFirstVisiblePosition() <= 0) {
            View first = view.getChildAt(0);
            // Ready only when the first item is fully shown, with its top at or below the top
            // padding.
            return first != null && first.getTop() >= view.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        int count = view.getCount();
        if (count == 0 || view.getChildCount() == 0) {
            return true;
        }
        int lastVisible = view.getLastVisiblePosition();
        if (lastVisible >= count - 1) {
            // Child indexes count from the first visible position, hence the subtraction; last 19
            // and first 12 give child 7.
            View last = view.getChildAt(lastVisible - view.getFirstVisiblePosition());
            // Ready when the last child's bottom lies within the view's height minus the bottom
            // padding.
            return last != null && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
        }
        return false;
    }
}

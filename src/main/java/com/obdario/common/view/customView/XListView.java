/*
 * The header and footer are text labels, each wrapped in a LinearLayout added once by initView.
 * The label's layout height, starting at 0, is the pull distance. While the list is at its top or
 * end, onTouchEvent grows the header or footer by the finger movement divided by OFFSET_RADIO. On
 * release, a height above triggerHeight (50 dp) sets the refreshing or loading state, holds the
 * label open at triggerHeight and calls the listener; a smaller height collapses it.
 * pullRefreshing and pullLoading block new pulls until stopRefresh or stopLoadMore. The list
 * registers itself as scroll listener and passes scroll events on to the one set from outside.
 */
package com.obdario.common.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header (refresh) and a pull-up footer (load more).
 * <p>
 * Pulled down at its top beyond the header's height and released, it calls onRefresh; pulled up
 * at its end, onLoadMore. stopRefresh / stopLoadMore fold the header or footer away again.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Pull resistance: 90 px of finger movement opens 50 px of header or footer.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private OnXListViewListener listener;
    private AbsListView.OnScrollListener scrollListener;
    private TextView headerView;
    private TextView footerView;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean pullRefreshing;
    private boolean pullLoading;
    /**
     * -1 means no touch position has been recorded for the current gesture.
     */
    private float lastY = -1;
    /**
     * 50 dp in pixels, set in initView. It is both the release threshold and the height held open
     * while refreshing or loading.
     */
    private int triggerHeight;
    /**
     * initView is public and called by every constructor, so this guard keeps the header and
     * footer from being added twice.
     */
    private boolean initialized;

    public XListView(Context context) {
        super(context);
        initView();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /** Adds the header and footer; later calls do nothing. */
    public void initView() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Calls super because the override below only stores an outside listener; the list itself
        // must receive the scroll callbacks.
        super.setOnScrollListener(this);
        triggerHeight = Math.round(50 * getResources().getDisplayMetrics().density);
        headerView = makeLabel("下拉加载更多");
        footerView = makeLabel("上拉加载更多");
        LinearLayout headerBox = new LinearLayout(getContext());
        // The label starts at height 0, so it is hidden until pulled. Later pulls change the
        // label's height, not the box's.
        headerBox.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so the header row cannot be clicked or selected.
        addHeaderView(headerBox, null, false);
        LinearLayout footerBox = new LinearLayout(getContext());
        footerBox.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addFooterView(footerBox, null, false);
    }

    private TextView makeLabel(String text) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xFF999999);
        label.setTextSize(13);
        label.setText(text);
        return label;
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stored rather than registered, and fed from onScrollStateChanged and onScroll below.
        this.scrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Disabling collapses the header; enabling does not open it.
            setHeight(headerView, 0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            setHeight(footerView, 0);
        }
    }

    /** Marks the list as refreshing (the header stays open) or not. */
    public void setmPullRefreshing(boolean refreshing) {
        pullRefreshing = refreshing;
        if (refreshing) {
            headerView.setText("正在加载...");
            // The header is held open at the trigger height while refreshing.
            setHeight(headerView, triggerHeight);
        } else {
            setHeight(headerView, 0);
        }
    }

    /** Opens the header and calls onRefresh, as a pull would. */
    public void beginRefresh() {
        // Ignored while a refresh is already running, so onRefresh is not called twice.
        if (!pullRefreshing) {
            setmPullRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
        }
        // Resets the label and collapses the header even when no refresh was running.
        headerView.setText("下拉加载更多");
        setHeight(headerView, 0);
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
        }
        footerView.setText("上拉加载更多");
        setHeight(footerView, 0);
    }

    private static void setHeight(TextView view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Negative heights become 0. An unchanged height skips setLayoutParams, so repeated moves
        // at the limit cause no relayout.
        if (lp != null && lp.height != Math.max(0, height)) {
            lp.height = Math.max(0, height);
            view.setLayoutParams(lp);
        }
    }

    private int height(TextView view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a recorded position, as when the gesture's down was not seen here, the current
        // position becomes the reference, so the first delta is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved down.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Grows the header only when position 0 (the header box) is visible and the header
                // is already open or the finger moves down. An upward move can then shrink an open
                // header: 40 px with a delta of -18 becomes 40 + (int)(-18 / 1.8) = 30.
                if (pullRefreshEnable && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (height(headerView) > 0 || deltaY > 0)) {
                    setHeight(headerView, height(headerView) + (int) (deltaY / OFFSET_RADIO));
                    headerView.setText(height(headerView) > triggerHeight ? "松开加载" : "下拉加载更多");
                    // Keeps the list pinned at its top, so the movement opens the header instead
                    // of scrolling.
                    setSelection(0);
                } else if (pullLoadEnable && !pullLoading && getLastVisiblePosition() == getCount() - 1
                        && (height(footerView) > 0 || deltaY < 0)) {
                    // The footer grows by the upward movement, so a 36 px move up adds 20 px.
                    // Position getCount() - 1 is the footer box.
                    setHeight(footerView, height(footerView) + (int) (-deltaY / OFFSET_RADIO));
                    footerView.setText(height(footerView) > triggerHeight ? "松开加载" : "上拉加载更多");
                }
                break;
            default:
                // Covers ACTION_UP, ACTION_CANCEL and any other action: each of them ends the
                // pull.
                lastY = -1;
                // For example, a header 60 px tall (above 50) starts a refresh, and one 40 px tall
                // collapses.
                if (pullRefreshEnable && !pullRefreshing && height(headerView) > triggerHeight) {
                    setmPullRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!pullRefreshing) {
                    // While refreshing, the header stays open at the trigger height.
                    setHeight(headerView, 0);
                }
                if (pullLoadEnable && !pullLoading && height(footerView) > triggerHeight) {
                    // The loading state is set here directly, holding the footer open until
                    // stopLoadMore.
                    pullLoading = true;
                    footerView.setText("正在加载...");
                    setHeight(footerView, triggerHeight);
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                } else if (!pullLoading) {
                    setHeight(footerView, 0);
                }
                break;
        }
        // Every event still goes to ListView, so scrolling and item clicks keep working during a
        // pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

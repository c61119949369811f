/*
 * Builds a vertical layout of header, wrapped scrolling view and footer, and turns vertical drags
 * at a scrolled-to edge into refresh requests. onInterceptTouchEvent starts a pull once a move
 * passes touch slop and takes over the gesture. onTouchEvent then feeds each move to pullEvent,
 * which sizes the header or footer and switches between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On
 * release, setState either starts REFRESHING and calls the listener or resets. mode fixes which
 * ends are allowed, currentMode is the end in use, and state is shared by all paths until
 * onRefreshComplete.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout that wraps a scrolling view (the refreshable view) and lets the user pull it
 * down at its top, or up at its bottom, to ask for a refresh.
 * <p>
 * While pulled, a header (or footer) shows "pull" / "release" / "refreshing"; released beyond
 * its height, the view turns refreshing and the OnRefreshListener is called. onRefreshComplete
 * ends it. The Mode says which ends may be pulled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the view may be pulled. */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH,
        MANUAL_REFRESH_ONLY;

        public boolean permitsPullToRefresh() {
            // Only DISABLED and MANUAL_REFRESH_ONLY refuse touch pulls; both touch handlers return
            // false at once for them.
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            // MANUAL_REFRESH_ONLY counts as a footer mode, so setRefreshing uses the footer for
            // it.
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum State {
        /**
         * MANUAL_REFRESHING is entered from setRefreshing and REFRESHING from a released drag;
         * isRefreshing treats both alike.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /**
     * Called when a pull from the start (down) or from the end (up) is released. Implementers
     * override one pair of names; the view calls onPullDownToRefresh / onPullUpToRefresh.
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * The default chain ends in a, whose body is empty, so a listener overriding none of these
         * names does nothing on refresh.
         */
        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onPullDownRefresh(refreshView);
        }

        /**
         * Falls through onPullUpRefresh to b, whose default body is likewise empty.
         */
        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            onPullUpRefresh(refreshView);
        }

        default void onPullDownRefresh(PullToRefreshBase<V> refreshView) {
            a(refreshView);
        }

        default void onPullUpRefresh(PullToRefreshBase<V> refreshView) {
            b(refreshView);
        }

        default void a(PullToRefreshBase<V> refreshView) {
        }

        default void b(PullToRefreshBase<V> refreshView) {
        }
    }

    /** The same listener under its other names. */
    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    public interface e<V extends View> extends OnRefreshListener<V> {
    }

    /** Called when the last item of the list comes into view. */
    public interface OnLastItemVisibleListener {
        default void onLastItemVisible() {
            a();
        }

        default void a() {
        }
    }

    public interface c_2 extends OnLastItemVisibleListener {
    }

    /** A last-item listener with a plain onRefresh. */
    public interface OnSimpleRefreshListener extends OnLastItemVisibleListener {
        void onRefresh();

        /**
         * Routes the last-item callback straight to onRefresh, so implementers need write only
         * that one method.
         */
        @Override
        default void onLastItemVisible() {
            onRefresh();
        }
    }

    /** Texts of the header and footer. */
    public interface ILoadingLayout {
        void setLastUpdatedLabel(CharSequence label);

        void setPullLabel(CharSequence label);

        void setRefreshingLabel(CharSequence label);

        void setReleaseLabel(CharSequence label);
    }

    /**
     * Divisor for finger travel: a 120 px drag opens the header by 60 px.
     */
    static final float FRICTION = 2.0f;

    private Mode mode = Mode.PULL_FROM_START;
    /**
     * The end being pulled now; never BOTH, since setMode maps BOTH to PULL_FROM_START and the
     * touch code picks an end per drag.
     */
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private OnRefreshListener<T> onRefreshListener;
    /**
     * Platform drag threshold in pixels; moves no larger than this start no pull.
     */
    private final int touchSlop;
    /**
     * Y where the gesture began; pullEvent measures the pull from here, while lastMotionY follows
     * the finger.
     */
    private float initialMotionY;
    private float lastMotionY;
    /**
     * Set once a move past slop begins a pull; it makes onInterceptTouchEvent take the rest of the
     * gesture and is cleared on up or cancel.
     */
    private boolean isBeingDragged;
    private boolean showIndicator = true;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        setMode(mode);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        // Runs before subclass field initialisers, so implementations can't rely on their own
        // fields here.
        refreshableView = createRefreshableView(context, attrs);
        // Header and footer start 0 px high, so they stay hidden until pulled, while weight 1
        // gives the wrapped view all remaining height.
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Makes the wrapped scrolling view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view is scrolled to its very top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view is scrolled to its very end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // children declared in a layout go into the refreshable view when it is a group
        if (refreshableView instanceof ViewGroup && child != headerLayout && child != footerLayout && child != refreshableView) {
            ((ViewGroup) refreshableView).addView(child, params);
        } else {
            // Header, footer, the wrapped view itself, and any child added before the wrapped view
            // exists all land in this layout.
            super.addView(child, index, params);
        }
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        // Null or the current mode is ignored, so a repeated call leaves currentMode untouched.
        if (mode != null && mode != this.mode) {
            this.mode = mode;
            // BOTH starts on the header end; the touch code switches currentMode per drag.
            currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        }
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    /**
     * Returns a new object on each call that writes into both layouts, so a label set here applies
     * to header and footer alike.
     */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                headerLayout.setLastUpdatedLabel(label);
                footerLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                // Changing a label field doesn't redraw the current text; it shows at the next
                // state change that uses it.
                headerLayout.pullLabel = label;
                footerLayout.pullLabel = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                headerLayout.refreshingLabel = label;
                footerLayout.refreshingLabel = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                headerLayout.releaseLabel = label;
                footerLayout.releaseLabel = label;
            }
        };
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** Same as isRefreshing. */
    public final boolean h() {
        return isRefreshing();
    }

    /** Shows the refreshing header and calls the listener. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Shows the refreshing header; with doCallback the listener is called too. */
    public final void setRefreshing(boolean doCallback) {
        // Ignored while already refreshing, so a second call doesn't fire the listener again.
        if (!isRefreshing()) {
            // The footer is used only when the mode has a footer but no header, as for
            // PULL_FROM_END or MANUAL_REFRESH_ONLY; DISABLED falls back to the header.
            if (!mode.showHeaderLoadingLayout() && mode.showFooterLoadingLayout()) {
                currentMode = Mode.PULL_FROM_END;
            } else {
                currentMode = Mode.PULL_FROM_START;
            }
            setState(State.MANUAL_REFRESHING, doCallback);
        }
    }

    /** Ends the refresh: the header or footer folds away. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, false);
        }
    }

    private void setState(State newState, boolean doCallback) {
        // Set before the switch, so listeners called below already see a refreshing state.
        state = newState;
        switch (newState) {
            case RESET:
                // Folds both layouts and restores their pull label, whichever end was used.
                headerLayout.setPullHeight(0);
                footerLayout.setPullHeight(0);
                headerLayout.showText(headerLayout.pullLabel);
                footerLayout.showText(footerLayout.pullLabel);
                // With BOTH the next pull starts again from the header end.
                if (mode == Mode.BOTH) {
                    currentMode = Mode.PULL_FROM_START;
                }
                break;
            case PULL_TO_REFRESH:
                layoutFor(currentMode).showText(layoutFor(currentMode).pullLabel);
                break;
            case RELEASE_TO_REFRESH:
                layoutFor(currentMode).showText(layoutFor(currentMode).releaseLabel);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                LoadingLayout layout = layoutFor(currentMode);
                layout.showText(layout.refreshingLabel);
                // Keeps the layout open at its full content height while refreshing.
                layout.setPullHeight(layout.getContentSize());
                if (doCallback && onRefreshListener != null) {
                    // The end chosen by the drag or by setRefreshing picks which listener method
                    // runs.
                    if (currentMode == Mode.PULL_FROM_END) {
                        onRefreshListener.onPullUpToRefresh(this);
                    } else {
                        onRefreshListener.onPullDownToRefresh(this);
                    }
                }
                break;
        }
    }

    private LoadingLayout layoutFor(Mode m) {
        // Every mode other than PULL_FROM_END maps to the header.
        return m == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                // For BOTH either edge is enough; the move handling then checks that the drag
                // direction matches an edge that is ready.
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        final int action = event.getAction();
        // Up or cancel always ends a drag and is never intercepted, so the wrapped view still gets
        // the end of its gesture.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once dragging, every later event of the gesture is taken without further checks.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    // Records the start point only at an edge; dragging stays false until a move
                    // passes slop.
                    lastMotionY = initialMotionY = event.getY();
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves are intercepted so the wrapped view doesn't scroll;
                // onTouchEvent then consumes them.
                if (isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY();
                    // Measured from lastMotionY, which changes only on down or when a pull starts.
                    final float dy = y - lastMotionY;
                    if (Math.abs(dy) > touchSlop) {
                        // Downward travel (positive dy) at the top opens the header, upward travel
                        // at the bottom the footer; with slop 8, dy 12 at the top starts a header
                        // pull.
                        if (mode.showHeaderLoadingLayout() && dy >= 1f && isReadyForPullStart()) {
                            // pullEvent measures from initialMotionY, set on down, so the travel
                            // within the slop is part of the pull height.
                            lastMotionY = y;
                            isBeingDragged = true;
                            if (mode == Mode.BOTH) currentMode = Mode.PULL_FROM_START;
                        } else if (mode.showFooterLoadingLayout() && dy <= -1f && isReadyForPullEnd()) {
                            lastMotionY = y;
                            isBeingDragged = true;
                            if (mode == Mode.BOTH) currentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        // A running refresh takes every touch until onRefreshComplete.
        if (isRefreshing()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a pull started by onInterceptTouchEvent moves the layout.
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // Released past the threshold, so the refresh starts and the listener is
                    // called.
                    if (state == State.RELEASE_TO_REFRESH && onRefreshListener != null) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    // Without a listener the view still enters REFRESHING and stays open until
                    // onRefreshComplete.
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING, false);
                        return true;
                    }
                    // Released short of the threshold, so the layout folds back.
                    setState(State.RESET, false);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        int distance;
        LoadingLayout layout = layoutFor(currentMode);
        if (currentMode == Mode.PULL_FROM_END) {
            // Only travel toward the pulled end counts, and negatives clamp to 0: a 150 px upward
            // drag for the footer gives round(150 / 2) = 75.
            distance = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
        } else {
            distance = Math.round(Math.max(lastMotionY - initialMotionY, 0) / FRICTION);
        }
        layout.setPullHeight(distance);
        int size = layout.getContentSize();
        // A zero distance leaves the state unchanged.
        if (distance != 0) {
            // Within the content height the state becomes PULL_TO_REFRESH; only from
            // PULL_TO_REFRESH does a larger distance (75 > 56 at density 1) move to
            // RELEASE_TO_REFRESH.
            if (state != State.PULL_TO_REFRESH && size >= distance) {
                setState(State.PULL_TO_REFRESH, false);
            } else if (state == State.PULL_TO_REFRESH && size < distance) {
                setState(State.RELEASE_TO_REFRESH, false);
            }
        }
    }

    /** The header (start) or footer (end) shown while pulled. */
    static class LoadingLayout extends LinearLayout {
        final TextView labelText;
        final TextView lastUpdatedText;
        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel;
        /**
         * 56 dp in pixels: the height held while refreshing and the pull distance that arms a
         * refresh.
         */
        private final int contentSize;

        LoadingLayout(Context context, boolean header) {
            super(context);
            setOrientation(VERTICAL);
            // Content sits at the header's bottom and the footer's top, so the label stays next to
            // the list as the layout grows.
            setGravity(header ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            pullLabel = header ? "下拉刷新" : "上拉加载更多";
            releaseLabel = header ? "松开刷新" : "松开加载";
            refreshingLabel = header ? "正在刷新..." : "正在加载...";
            labelText = new TextView(context);
            labelText.setGravity(Gravity.CENTER);
            labelText.setTextColor(0xFF888888);
            labelText.setTextSize(14);
            labelText.setText(pullLabel);
            lastUpdatedText = new TextView(context);
            lastUpdatedText.setGravity(Gravity.CENTER);
            lastUpdatedText.setTextColor(0xFFAAAAAA);
            lastUpdatedText.setTextSize(11);
            // Hidden until a non-empty last-updated label is set.
            lastUpdatedText.setVisibility(GONE);
            addView(labelText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(lastUpdatedText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            contentSize = Math.round(56 * context.getResources().getDisplayMetrics().density);
        }

        int getContentSize() {
            return contentSize;
        }

        void setPullHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Does nothing until layout params exist, that is until the layout has a parent, and
            // skips a relayout when the height is unchanged.
            if (lp != null && lp.height != height) {
                lp.height = height;
                setLayoutParams(lp);
            }
        }

        void showText(CharSequence text) {
            labelText.setText(text);
        }

        void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedText.setText(label);
            // A null or empty label hides the line.
            lastUpdatedText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }
    }
}

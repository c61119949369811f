// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A ViewGroup holding a content view between a refresh header (above) and a load-more footer
 * (below). Pulling the content down past the header height (or {@link #autoRefresh()}) starts a refresh and
 * calls the refresh listeners; pulling up at the bottom, or scrolling a list to its end, starts a
 * load-more and calls the load-more listeners. {@link #finishRefresh()} and {@link #finishLoadMore()} finish them.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshFooterCreator sFooterCreator;
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableOverScrollDrag = false;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private float mTouchY;
    private boolean mDragging;
    private final int mTouchSlop;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;
    private ScrollBoundaryDecider mScrollBoundaryDecider = new com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter();
    private int[] mPrimaryColors;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    // ---- default creators

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        watchContentScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null) {
            setRefreshHeaderInternal(sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext()));
        }
        if (mFooter == null) {
            setRefreshFooterInternal(sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext()));
        }
        if (mContent == null) {
            for (int k = 0; k < getChildCount(); k++) {
                View child = getChildAt(k);
                if ((mHeader == null || child != mHeader.getView()) && (mFooter == null || child != mFooter.getView())) {
                    mContent = child;
                    watchContentScroll();
                    break;
                }
            }
        }
        if (mPrimaryColors != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
            mFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    private void setRefreshHeaderInternal(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The stub hands the header a height and maximum drag height of 0, where the library
        // passes the header's real heights.
        header.onInitialized(mKernel, 0, 0);
    }

    private void setRefreshFooterInternal(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.onInitialized(mKernel, 0, 0);
    }

    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        setRefreshHeaderInternal(header);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        setRefreshFooterInternal(footer);
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return mFooter;
    }

    public RefreshState getState() {
        return mState;
    }

    private void watchContentScroll() {
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        autoLoadMoreAtEnd();
                    }
                }
            });
        } else if (mContent instanceof AbsListView) {
            ((AbsListView) mContent).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        autoLoadMoreAtEnd();
                    }
                }
            });
        }
    }

    private void autoLoadMoreAtEnd() {
        if (mEnableAutoLoadMore && isLoadMoreEnabled() && mState == RefreshState.None
                && mContent != null && mScrollBoundaryDecider.canLoadMore(mContent)) {
            startLoadMore();
        }
    }

    // ---- measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeight = 0;
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContent) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = maxHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null) {
            mContent.layout(left, top + mSpinner, left + mContent.getMeasuredWidth(), top + mSpinner + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View hv = mHeader.getView();
            int hh = hv.getMeasuredHeight();
            hv.layout(left, top + mSpinner - hh, left + hv.getMeasuredWidth(), top + mSpinner);
        }
        if (mFooter != null) {
            View fv = mFooter.getView();
            int bottom = getMeasuredHeight() - getPaddingBottom() + mSpinner;
            fv.layout(left, bottom, left + fv.getMeasuredWidth(), bottom + fv.getMeasuredHeight());
        }
    }

    private int headerHeight() {
        return mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
    }

    /**
     * The offset takes effect at once through requestLayout, and nothing in this stub animates it.
     * The library animates the header and footer opening and the rebound to 0.
     */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        requestLayout();
        if (spinner >= 0 && mHeader != null) {
            int hh = Math.max(1, headerHeight());
            // The maximum drag height is fixed here at twice the header or footer height, where
            // the library takes it from a max-drag-rate setting.
            mHeader.onMoving(mDragging, spinner / (float) hh, spinner, hh, hh * 2);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderMoving(mHeader, mDragging, spinner / (float) hh, spinner, hh, hh * 2);
            }
        }
        if (spinner <= 0 && mFooter != null) {
            int fh = Math.max(1, footerHeight());
            mFooter.onMoving(mDragging, -spinner / (float) fh, -spinner, fh, fh * 2);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onFooterMoving(mFooter, mDragging, -spinner / (float) fh, -spinner, fh, fh * 2);
            }
        }
    }

    // ---- touch

    private boolean isLoadMoreEnabled() {
        return mEnableLoadMore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || (mState != RefreshState.None && !mState.isFinishing() && !mDragging)) {
            return mState.isOpening();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (dy > mTouchSlop && (mEnableRefresh || mEnableOverScrollDrag) && mScrollBoundaryDecider.canRefresh(mContent)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && (isLoadMoreEnabled() || mEnableOverScrollDrag) && mScrollBoundaryDecider.canLoadMore(mContent)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    return true;
                }
                // The offset is half the finger travel, in a straight line. The library damps the
                // drag as it nears the maximum, but this stub caps it only when refresh or
                // load-more is disabled.
                int spinner = (int) ((ev.getY() - mTouchY) / 2);
                if (spinner > 0) {
                    if (!mEnableRefresh) {
                        spinner = Math.min(spinner, headerHeight() / 2);
                    } else {
                        setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    }
                } else if (spinner < 0) {
                    if (!isLoadMoreEnabled()) {
                        spinner = Math.max(spinner, -footerHeight() / 2);
                    } else {
                        setState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                }
                moveSpinner(spinner);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        startLoadMore();
                    } else {
                        if (mState == RefreshState.PullDownToRefresh) {
                            setState(RefreshState.PullDownCanceled);
                        } else if (mState == RefreshState.PullUpToLoad) {
                            setState(RefreshState.PullUpCanceled);
                        }
                        moveSpinner(0);
                        setState(RefreshState.None);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // ---- state

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        int hh = headerHeight();
        moveSpinner(hh);
        if (mHeader != null) {
            mHeader.onReleased(this, hh, hh * 2);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderReleased(mHeader, hh, hh * 2);
            }
        }
        setState(RefreshState.Refreshing);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, hh, hh * 2);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderStartAnimator(mHeader, hh, hh * 2);
            }
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mMultiPurposeListener != null && mMultiPurposeListener != mRefreshListener) {
            mMultiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.LoadReleased);
        int fh = footerHeight();
        moveSpinner(-fh);
        if (mFooter != null) {
            mFooter.onReleased(this, fh, fh * 2);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onFooterReleased(mFooter, fh, fh * 2);
            }
        }
        setState(RefreshState.Loading);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, fh, fh * 2);
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onFooterStartAnimator(mFooter, fh, fh * 2);
            }
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mMultiPurposeListener != null && mMultiPurposeListener != mLoadMoreListener) {
            mMultiPurposeListener.onLoadMore(this);
        }
    }

    /**
     * The finish is ignored unless the matching refresh or load is running. After the header or
     * footer's returned delay, the offset snaps to 0 with no animation.
     */
    private void finish(final boolean refresh, final boolean success) {
        RefreshState opening = refresh ? RefreshState.Refreshing : RefreshState.Loading;
        if (mState != opening) {
            return;
        }
        setState(refresh ? RefreshState.RefreshFinish : RefreshState.LoadFinish);
        int delay = 0;
        RefreshInternal internal = refresh ? mHeader : mFooter;
        if (internal != null) {
            delay = internal.onFinish(this, success);
        }
        if (mMultiPurposeListener != null) {
            if (refresh && mHeader != null) {
                mMultiPurposeListener.onHeaderFinish(mHeader, success);
            } else if (!refresh && mFooter != null) {
                mMultiPurposeListener.onFooterFinish(mFooter, success);
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveSpinner(0);
                setState(RefreshState.None);
            }
        }, Math.max(0, delay));
    }

    /** autoRefresh */
    public boolean autoRefresh() {
        // The refresh starts at once and with no animation, so the refresh listeners run before
        // this returns. The library's autoRefresh first animates the header open and calls the
        // listeners later.
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    /** finishRefresh */
    public SmartRefreshLayout finishRefresh() {
        // The refresh finishes at once. The library's no-argument finishRefresh and finishLoadMore
        // wait out a short minimum open time first.
        finish(true, true);
        return this;
    }

    /** finishLoadMore */
    public SmartRefreshLayout finishLoadMore() {
        finish(false, true);
        return this;
    }

    /** setEnableRefresh */
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    /** setEnableLoadMore */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    /** setEnableAutoLoadMore */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    /** setEnableOverScrollDrag */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    /** setPrimaryColorsId */
    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        int[] colors = new int[primaryColorIds.length];
        for (int k = 0; k < primaryColorIds.length; k++) {
            colors[k] = ContextCompat.getColor(getContext(), primaryColorIds[k]);
        }
        mPrimaryColors = colors;
        if (mHeader != null) {
            mHeader.setPrimaryColors(colors);
        }
        if (mFooter != null) {
            mFooter.setPrimaryColors(colors);
        }
        return this;
    }

    /** setOnMultiPurposeListener */
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    /** setScrollBoundaryDecider */
    public SmartRefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        mScrollBoundaryDecider = decider;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }
}

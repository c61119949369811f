/*
 * Shows a parallax effect on a SmartRefreshLayout. Pulling the content past its edge moves a
 * separate view by half the header's offset. Refresh and load-more are turned off, and only
 * overscroll dragging is left on, so the header only moves through overscroll drags. Of all the
 * multi-purpose listener's callbacks, only onHeaderMoving does anything.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;

/**
 * @类名 DebugRefreshActivity
 */

public class DebugRefreshActivity extends BaseCommonActivity {
    /**
     * Assigned in initViews and used only there and in its callbacks.
     */
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Last computed parallax offset, which is half the header offset.
     */
    private int mParallaxOffset = 0;
    /**
     * Baseline subtracted from the parallax offset. Nothing here changes it from 0, so the
     * translation equals mParallaxOffset.
     */
    private int mInitialOffset = 0;

    @Override protected int initContentView() {
        return R.layout.activity_debug_refresh2;
    }

    @Override protected void initViews() {
        mRefreshLayout = findViewById(R.id.smartRefreshLayout);
        final View parallaxView = findViewById(R.id.parallax);
        // With load-more and refresh both disabled, dragging cannot start a refresh or a load.
        // Overscroll drag still lets the header move.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScrollDrag(true);
        // This decider refuses both refresh and load-more at every boundary.
        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View targetView) {
                return false;
            }

            @Override
            public boolean canLoadMore(View targetView) {
                return false;
            }
        });
        // Set after the always-false decider, so this default adapter is the one the layout keeps.
        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter());
        mRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            // 头部移动时，视差视图随之偏移
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Integer division halves the offset and truncates it. For an offset of 121 px,
                // mParallaxOffset is 60 and the view's translationY becomes 60 − 0 = 60. The
                // parallax view therefore moves half as far as the header.
                mParallaxOffset = offset / 2;
                parallaxView.setTranslationY(mParallaxOffset - mInitialOffset);
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int offset, int footerHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int offset, int headerHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int offset, int footerHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int offset, int headerHeight) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {

            }
        });
    }

    /**
     * Only calls super. The views are set up in initViews.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Left empty because the screen loads no data.
     */
    @Override protected void initDatas() {

    }
}

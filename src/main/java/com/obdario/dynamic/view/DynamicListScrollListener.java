/*
 * Tracks scrolling of the dynamic list RecyclerView for its fragment. Each scroll step refreshes
 * the fragment's first and last visible positions and its visibleCount. When scrolling comes to
 * rest and the fragment is not refreshing, the fragment's static handleScrollState is told where
 * the list rests: at the top (0), at the bottom (1) or in between (-1).
 */
package com.obdario.dynamic.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.control.tools.AppLogs;

class DynamicListScrollListener extends RecyclerView.OnScrollListener {
    final DynamicListFragmentNew fragment;

    DynamicListScrollListener(DynamicListFragmentNew dynamicListFragmentNew) {
        this.fragment = dynamicListFragmentNew;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i2) {
        boolean z;
        switch (i2) {
            case 0:
                Logger.debugBusinessReport("DynamicListFragmentNew", "动态", "onScrollStateChanged isLoadingData:" + this.fragment.isRefreshing, false);
                // During a refresh, the idle state is logged but not reported.
                if (!this.fragment.isRefreshing) {
                    // The top test runs first. So a list that fits on screen with its first item
                    // fully shown reports 0, not 1.
                    if (this.fragment.layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        DynamicListFragmentNew.handleScrollState(this.fragment, 0);
                        return;
                    }
                    if (recyclerView != null) {
                        // The list is at the bottom when extent plus offset reaches the range. For
                        // example, extent 800 and offset 1200 against a range of 2000 gives 2000
                        // >= 2000, which is true.
                        z = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
                    } else {
                        z = false;
                    }
                    if (z) {
                        Logger.debugBusinessReport("DynamicListFragmentNew", "动态", "底部", false);
                        DynamicListFragmentNew.handleScrollState(this.fragment, 1);
                        return;
                    }
                    DynamicListFragmentNew.handleScrollState(this.fragment, -1);
                    return;
                }
                return;
            case 1:
                AppLogs.log(5, "DynamicListFragmentNew", "SCROLL_STATE_TOUCH_SCROLL........");
                return;
            case 2:
                AppLogs.log(5, "DynamicListFragmentNew", "SCROLL_STATE_FLING........");
                return;
            default:
                return;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int i2, int i3) {
        super.onScrolled(recyclerView, i2, i3);
        this.fragment.firstVisiblePosition = this.fragment.layoutManager.findFirstVisibleItemPosition();
        this.fragment.lastVisiblePosition = this.fragment.layoutManager.findLastVisibleItemPosition();
        // Both ends are inclusive: first 3 and last 7 give 5 visible items.
        this.fragment.visibleCount = (this.fragment.lastVisiblePosition - this.fragment.firstVisiblePosition) + 1;
    }
}

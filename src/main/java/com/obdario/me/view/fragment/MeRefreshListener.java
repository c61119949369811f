/*
 * Listens to the pull-to-refresh layout on the Me screen, and only header dragging changes
 * anything. Every other callback has an empty body, so refresh, load-more and state changes
 * produce no action here. While the header moves, the handler writes the fragment's pageIndex and
 * fades its toolbar and status bar view. It logs pendingCount as it goes.
 */
package com.obdario.me.view.fragment;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.log.Logger;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

class MeRefreshListener implements OnMultiPurposeListener  {
    final MeFragment fragment;
    MeRefreshListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFooterReleased(com.scwang.smartrefresh.layout.api.RefreshFooter refreshFooter, int i, int i1) {

    }

    @Override
    public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter refreshFooter, boolean b) {

    }

    @Override
    public void onFooterMoving(com.scwang.smartrefresh.layout.api.RefreshFooter refreshFooter, boolean b, float v, int i, int i1, int i2) {

    }

    @Override
    public void onHeaderReleased(com.scwang.smartrefresh.layout.api.RefreshHeader refreshHeader, int i, int i1) {

    }

    @Override
    public void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader refreshHeader, boolean b) {

    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {

    }

    @Override
    public void onStateChanged(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, @NonNull RefreshState refreshState, @NonNull RefreshState refreshState2) {

    }

    @Override
    public void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter refreshFooter, int i, int i1) {

    }

    @Override
    public void onHeaderStartAnimator(com.scwang.smartrefresh.layout.api.RefreshHeader refreshHeader, int i, int i1) {

    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {

    }

    @Override
    public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader refreshHeader, boolean isHeaderInsetStart, float percent, int offset, int headerHeight, int maxDragHeight) {
        Logger.debugWithTag("MeFragment","onHeaderMoving offset:" + offset);
        Logger.debugWithTag("MeFragment"," onHeaderMoving mScrollY:" + fragment.pendingCount);
        // Integer division halves the header offset and drops the remainder; for example, an
        // offset of 45 stores 22.
        fragment.pageIndex = offset / 2;
        // Alpha is the inverse of the pull fraction, clamped at 1: percent 0.4 gives alpha 0.6.
        // Any percent of 1 or more, as in an over-pull, gives 0, fully hiding the toolbar and the
        // status bar view.
        fragment.toolbar.setAlpha(1 - Math.min(percent, 1));
        fragment.statusBarView.setAlpha(1 - Math.min(percent, 1));
    }
}

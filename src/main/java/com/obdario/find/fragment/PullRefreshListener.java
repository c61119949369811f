/*
 * Connects the refresh layout's gestures to LiveListFragment. Pull-down resets to the first page
 * and re-requests ads, while pull-up loads the next page at the fragment's current offset.
 */
package com.obdario.find.fragment;

import android.util.Log;

import androidx.annotation.NonNull;

import com.obdario.control.tools.AppLogs;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

class PullRefreshListener implements OnRefreshLoadMoreListener {

    private final LiveListFragment fragment;

    PullRefreshListener(LiveListFragment fragment){
        super();
        this.fragment = fragment;

    }

    // 上拉加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The shared loading flag stops a second page request from starting until onResult clears
        // it.
        if (!fragment.loading) {
            fragment.loading = true;
            AppLogs.log(Log.WARN, "Ryan", "onPullUpToRefresh" );
            fragment.loadLiveList();
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        fragment.refresh();
        // 广告重新请求
        fragment.requestAd();

    }
}

/*
 * Connects the refresh layout's gestures to the intimacy list fragment. Load-more calls loadData
 * with the current offset, so paging continues from where it stopped. Pull-to-refresh first resets
 * the offset to zero, so the same call fetches the first page again.
 */
package com.obdario.me.view.fragment;

import androidx.annotation.NonNull;

/**
 * 亲密榜刷新状态监听器
 */

class IntimacyRefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {

    final IntimacyListFragment fragment;

    IntimacyRefreshListener(IntimacyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        //上拉加载
        fragment.loadData();
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        //下拉刷新
        fragment.offset = 0;
        fragment.loadData();
    }
}

/*
 * Connects the pull-to-refresh layout to IntimacyListActivity. Both gestures go through
 * loadIntimacyList, which reads the activity's shared offset field.
 */
package com.obdario.chat.activity;

import androidx.annotation.NonNull;

class IntimacyListRefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {
    final IntimacyListActivity activity;

    IntimacyListRefreshListener(IntimacyListActivity intimacyListActivity) {
        this.activity = intimacyListActivity;
    }

    // Loads the next page
    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // offset is not touched here, so the load continues from wherever the previous load left
        // it.
        activity.loadIntimacyList();
    }

    // Reloads from the first page
    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // offset must be reset before the call, or the refresh would continue paging instead of
        // starting over.
        activity.offset = 0;
        activity.loadIntimacyList();
    }
}

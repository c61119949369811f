/*
 * Drives fans-list loading from pull-to-refresh callbacks. b resets the activity's shared offset
 * to 0 before calling loadFans, so the list restarts. a calls loadFans with the offset left
 * unchanged.
 */
package com.obdario.more.view;

import android.widget.ListView;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class FansListRefreshListener implements PullToRefreshBase.e<ListView> {
    final FansListActivity this$0;

    FansListRefreshListener(FansListActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        this.this$0.loadFans();
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        this.this$0.offset = 0;
        this.this$0.loadFans();
    }
}

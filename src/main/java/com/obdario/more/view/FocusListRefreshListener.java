/*
 * Handles follow-list pull-to-refresh. b reloads the list through requestFollowList, while a is
 * empty, so that callback sends no request.
 */
package com.obdario.more.view;

import android.widget.ListView;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class FocusListRefreshListener implements PullToRefreshBase.e<ListView> {
    final FocusListActivity this$0;

    FocusListRefreshListener(FocusListActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        // offset is reset before the request, so the list restarts from 0.
        this.this$0.offset = 0;
        this.this$0.requestFollowList();
    }
}

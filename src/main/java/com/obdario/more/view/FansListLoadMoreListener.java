/*
 * Implements PullToRefreshBase.c_2 with an empty a(). The constructor ignores its activity
 * argument and keeps no state.
 */
package com.obdario.more.view;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class FansListLoadMoreListener implements PullToRefreshBase.c_2 {

    FansListLoadMoreListener(FansListActivity activity) {
    }

    @Override
    public void a() {
    }
}

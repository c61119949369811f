/*
 * Loads more of the guard list on scroll: when the pull-to-refresh list shows its last item, the
 * activity loads the next page.
 */
package com.obdario.view.activity;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class GuardListRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final GuardListActivity activity;

    GuardListRefreshListener(GuardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.loadNextPage();
    }
}

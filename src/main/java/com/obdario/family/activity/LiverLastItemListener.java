package com.obdario.family.activity;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

/**
 * Loads the next page of the family's hosts when the last row comes into view.
 */
class LiverLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final FamilyLiverListActivity activity;

    LiverLastItemListener(FamilyLiverListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        this.activity.loadData();
    }
}

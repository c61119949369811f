/*
 * Ends a pull-to-refresh cycle for FamilyLiverListActivity: stamps the current time as the
 * last-updated label, completes the refresh and restores pulling from both ends.
 */
package com.obdario.family.activity;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;

class RefreshRunnable implements Runnable {
    final FamilyLiverListActivity activity;

    RefreshRunnable(FamilyLiverListActivity familyliverlistactivity) {
        activity = familyliverlistactivity;
    }

    @Override
    public void run() {
        // refreshState is static, so this value is shared by every PullToRefreshListView.
        PullToRefreshListView.refreshState = 2;
        String label = FamilyLiverListActivity.formatLastUpdated(activity, System.currentTimeMillis());
        activity.listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        activity.listView.onRefreshComplete();
        activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
    }
}

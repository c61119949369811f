/*
 * Pull-to-refresh handler for the FamilyLiverListActivity that calls loadData each time a refresh
 * is triggered.
 */
package com.obdario.family.activity;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class FamilyLiverRefreshListener implements PullToRefreshBase.OnSimpleRefreshListener {
    final FamilyLiverListActivity activity;

    FamilyLiverRefreshListener(FamilyLiverListActivity familyLiverListActivity) {
        this.activity = familyLiverListActivity;
    }

    @Override // com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.OnSimpleRefreshListener
    public void onRefresh() {
        this.activity.loadData();
    }
}

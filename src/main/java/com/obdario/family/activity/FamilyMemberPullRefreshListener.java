/*
 * Pull-to-refresh handler for the member screen's contributions that starts loadContributions only
 * when no request is already running.
 */
package com.obdario.family.activity;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class FamilyMemberPullRefreshListener implements PullToRefreshBase.OnSimpleRefreshListener {
    final FamilyMemberActivity activity;

    FamilyMemberPullRefreshListener(FamilyMemberActivity familyMemberActivity) {
        this.activity = familyMemberActivity;
    }

    @Override // com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.OnSimpleRefreshListener
    public void onRefresh() {
        // requesting is set before the load, so a second pull in the meantime calls
        // refreshHeaderDelayed instead of starting another load.
        if (!this.activity.requesting) {
            this.activity.requesting = true;
            this.activity.loadContributions();
            return;
        }
        this.activity.refreshHeaderDelayed();
    }
}

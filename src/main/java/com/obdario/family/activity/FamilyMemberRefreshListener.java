/*
 * Pull-to-refresh handler for the member screen's expandable list. Both directions share the
 * requesting flag with the simple refresh listener, so these handlers start a contributions load
 * only while that flag is false.
 */
package com.obdario.family.activity;

import android.widget.ExpandableListView;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class FamilyMemberRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    final FamilyMemberActivity activity;

    FamilyMemberRefreshListener(FamilyMemberActivity familyMemberActivity) {
        this.activity = familyMemberActivity;
    }

    @Override // com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
    public void onPullDownRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {
        // A pull that arrives while a load is running starts nothing and calls
        // refreshHeaderDelayed instead.
        if (!this.activity.requesting) {
            // Pull-down restarts at offset 0. Pull-up keeps pageOffset as it is.
            this.activity.pageOffset = 0;
            this.activity.requesting = true;
            this.activity.loadContributions();
            return;
        }
        this.activity.refreshHeaderDelayed();
    }

    @Override // com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
    public void onPullUpRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {
        // Uses the same guard as pull-down; the load runs with the current pageOffset.
        if (!this.activity.requesting) {
            this.activity.requesting = true;
            this.activity.loadContributions();
            return;
        }
        this.activity.refreshHeaderDelayed();
    }
}

/*
 * Pull-to-refresh handler for the FamilyAtMeActivity list that pages forward on pull-up; pull-down
 * does nothing.
 */
package com.obdario.family.activity;

import android.widget.ListView;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class FamilyAtMeLoadListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FamilyAtMeActivity activity;

    FamilyAtMeLoadListener(FamilyAtMeActivity familyAtMeActivity) {
        this.activity = familyAtMeActivity;
    }

    @Override // com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
    public void onPullDownRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override // com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
    public void onPullUpRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // When more pages exist, the offset moves by one page before the fetch, for example from 0
        // to 20 with a page size of 20. Otherwise the refresh is only marked done through
        // scheduleRefreshDone.
        if (this.activity.hasMore) {
            this.activity.pageOffset += this.activity.pageSize;
            this.activity.loadMessages();
            return;
        }
        this.activity.scheduleRefreshDone();
    }
}

package com.obdario.family.View;

import android.widget.ExpandableListView;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down on the gift member list reloads the first page for the current keyword. A pull while
 * a load is running only closes the indicator.
 */
class GiftMemberRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    final FamilyGiftMemberView view;

    GiftMemberRefreshListener(FamilyGiftMemberView view) {
        this.view = view;
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        if (view.loading) {
            FamilyGiftMemberView.postDelayedTask(view);
            return;
        }
        view.page = 0;
        view.loadMembers(view.keyword);
    }

    @Override
    public void onPullUpRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        FamilyGiftMemberView.postDelayedTask(view);
    }
}

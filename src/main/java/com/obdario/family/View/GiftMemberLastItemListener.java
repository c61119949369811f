package com.obdario.family.View;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

/**
 * Loads the next page of members when the last row of the gift member list comes into view,
 * unless a load is running.
 */
class GiftMemberLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final FamilyGiftMemberView view;

    GiftMemberLastItemListener(FamilyGiftMemberView view) {
        this.view = view;
    }

    @Override
    public void onLastItemVisible() {
        if (view.loading) {
            return;
        }
        view.page++;
        view.loadMembers(view.keyword);
    }
}

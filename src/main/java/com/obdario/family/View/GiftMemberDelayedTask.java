package com.obdario.family.View;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

/**
 * Ends a pull on the gift member list that came while a load was already running: the refresh
 * indicator closes and only pull-down stays enabled.
 */
class GiftMemberDelayedTask implements Runnable {
    final FamilyGiftMemberView view;

    GiftMemberDelayedTask(FamilyGiftMemberView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.listView.onRefreshComplete();
        view.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
}

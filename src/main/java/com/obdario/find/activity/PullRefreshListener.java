package com.obdario.find.activity;

import android.widget.ListView;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

/**
 * Loads chat rooms for FindActivity on pull. Pull-up advances page by 20, and pull-down resets it
 * to 0 and requests again.
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FindActivity activity;

    PullRefreshListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The loading flag blocks a second pull-up while one is in progress. page advances 0, 20,
        // 40 across successive pull-ups.
        if (!activity.loading) {
            activity.loading = true;
            activity.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            activity.pullToRefreshListView.setRefreshing(true);
            activity.page += 20;
            activity.requestChatRoomList();
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pull-down always resets to the first batch, without checking the loading flag.
        activity.page = 0;
        activity.requestChatRoomList();
    }
}

/*
 * Runnable that ends the refresh animation on the fragment's pull-to-refresh list and leaves the
 * list in pull-from-start mode.
 */
package com.obdario.chat.activity.fragment;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

class StrangerListRefreshTask implements Runnable {
    final RecentStrangerMsgFragment fragment;

    StrangerListRefreshTask(RecentStrangerMsgFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.getListView().onRefreshComplete();
        // The mode is set to BOTH and then at once to PULL_FROM_START, so only PULL_FROM_START is
        // in effect afterwards.
        fragment.getListView().setMode(PullToRefreshBase.Mode.BOTH);
        fragment.getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
}

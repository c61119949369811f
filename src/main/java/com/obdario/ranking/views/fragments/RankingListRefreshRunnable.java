package com.obdario.ranking.views.fragments;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

/**
 * Finishes a pull-to-refresh cycle. It sets the last-updated label to the current time, ends the
 * refresh, and lets the list be pulled from both ends again.
 */
class RankingListRefreshRunnable implements Runnable {
    final RankingListFragment fragment;

    RankingListRefreshRunnable(RankingListFragment rankingListFragment) {

        fragment = rankingListFragment;
    }

    @Override
    public void run() {
        // The list view may be gone, so the UI steps are skipped when getListView returns null.
        if (fragment.getListView() != null) {
            String label = fragment.formatUpdateTime(System.currentTimeMillis());
            fragment.getListView().getLoadingLayoutProxy().setLastUpdatedLabel(label);
            fragment.getListView().onRefreshComplete();
            fragment.getListView().setMode(PullToRefreshBase.Mode.BOTH);
        }

        // This is set even when the list view is null, so the fragment's recorded mode is BOTH
        // after every run.
        fragment.listMode = PullToRefreshBase.Mode.BOTH;
    }
}

package com.obdario.ranking.views.fragments;

import android.view.View;
import android.widget.ListView;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

/**
 * Re-binds only the on-screen list rows whose adapter positions appear in the given array. For
 * each match it calls the adapter's getView with the row's existing child view. Nothing happens
 * when the fragment has no list view or no adapter.
 */
class RankingVisibleItemsRunnable implements Runnable {
    /**
     * This holds adapter positions, without header offset. Negative entries never match.
     */
    private final int[]           vparray;
    private final RankingListFragment fragment;

    RankingVisibleItemsRunnable(RankingListFragment rankingListFragment, int[] out) {
        this.fragment = rankingListFragment;
        this.vparray = out;
    }

    @Override
    public void run() {
        PullToRefreshBase pullToRefreshBase;
        if ((pullToRefreshBase = fragment.getListView()) != null) {
            ListView listView = (ListView) pullToRefreshBase.getRefreshableView();
            int head = listView.getFirstVisiblePosition();
            int end  = listView.getLastVisiblePosition();
            for (int idx = head; idx <= end; idx++) {
                for (int j = 0; j < vparray.length; j++) {
                    int pos;
                    // Adding the header count turns an adapter position into a ListView position.
                    // With 1 header, head 3 and an entry of 4, the entry matches row 5. A value
                    // listed twice rebinds the same row twice.
                    if ((pos = vparray[j]) >= 0 && pos + listView.getHeaderViewsCount() >= 0 && pos + listView.getHeaderViewsCount() == idx) {
                        // getChildAt indexes from the first visible row, so row 5 with head 3 is
                        // child 2.
                        View view = listView.getChildAt(idx - head);
                        if (this.fragment.adapter != null) {
                            // Subtracting the headers gives back the adapter position. getView's
                            // return value is not used, so the refresh depends on the adapter
                            // updating the view passed in.
                            this.fragment.adapter.getView(idx - listView.getHeaderViewsCount(), view, listView);
                        }
                    }
                }
            }
        }
    }
}

/*
 * An RxJava consumer that restarts the fragment's ranking list on event messages of type 1000. It
 * switches the list to pull-from-start, shows the refresh indicator, resets pageOffset to 0 and
 * requests a page. It acts only while hasMore is true and isLoading is false, so events that
 * arrive during a load are dropped.
 */
package com.obdario.ranking.views.fragments;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;

import io.reactivex.functions.Consumer;

class RankingEventConsumer implements Consumer {
    private final RankingListFragment fragment;

    RankingEventConsumer(RankingListFragment rankingListFragment) {
        this.fragment = rankingListFragment;
    }

    @Override
    public void accept(@NonNull Object o) throws Exception {
        // Every incoming object is cast to EventMsg, so any other type throws ClassCastException
        // out of accept. Types other than 1000 are ignored.
        if(((EventMsg) o).getType() == 1000) {
            if (fragment.hasMore && !fragment.isLoading) {
                // isLoading is set before the request starts, so a second type-1000 event cannot
                // start an overlapping load.
                fragment.isLoading = true;
                fragment.getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                fragment.getListView().setRefreshing(true);
                fragment.pageOffset = 0;
                fragment.requestRankingPage();
            }
        }
    }
}

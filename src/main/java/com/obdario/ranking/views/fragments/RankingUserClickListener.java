package com.obdario.ranking.views.fragments;

import android.view.View;

import com.obdario.ranking.entity.RankingUser;

/**
 * A click handler that forwards the row position, the clicked view and the RankingUser to the
 * adapter fragment's onAudioSignClick.
 */
class RankingUserClickListener implements View.OnClickListener {
    private final RankingListFragment.RankingListAdapter adapter;

    RankingUserClickListener(RankingListFragment.RankingListAdapter ranking, int idx, RankingUser rankingUser) {
        this.adapter = ranking;
        this.position = idx;
        this.user = rankingUser;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.onAudioSignClick(position, view, user);
    }

    /**
     * The row index is fixed at construction and passed unchanged on each click.
     */
    final int position;

    final RankingUser user;
}

/*
 * A click handler that opens a profile through the adapter's fragment. It passes the from_ user
 * id, avatar and nickname of the LoveRankingUser captured when the listener was built.
 */
package com.obdario.ranking.views.fragments;

import android.view.View;

import com.obdario.ranking.entity.LoveRankingUser;

class LoveFromUserClickListener implements View.OnClickListener {
    private final LoveRankingListFragment.LoveRankingAdapter owner;

    LoveFromUserClickListener(LoveRankingListFragment.LoveRankingAdapter loveRankingAdapter, LoveRankingUser loveRankingUser) {
        this.owner = loveRankingAdapter;
        this.user = loveRankingUser;
    }

    @Override
    public void onClick(View view) {
        // The fields are read at click time from the entry stored at construction.
        owner.fragment.openUserProfile(user.getFrom_userid(), user.getFrom_avatar(), user.getFrom_nickname());
    }

    private final LoveRankingUser user;
}

/*
 * A click handler that calls the adapter fragment's openUserProfile with the from_ user id, avatar
 * and nickname of the LoveRankingUser it was built with.
 */
package com.obdario.ranking.views.fragments;

import android.view.View;

import com.obdario.ranking.entity.LoveRankingUser;

class LoveFromUserProfileClickListener implements View.OnClickListener {
    private final LoveRankingListFragment.LoveRankingAdapter owner;

    LoveFromUserProfileClickListener(LoveRankingListFragment.LoveRankingAdapter loveRankingAdapter, LoveRankingUser loveRankingUser) {
        this.owner = loveRankingAdapter;
        this.user = loveRankingUser;
    }

    @Override
    public void onClick(View view) {
        // Those values come from the stored entry when the click happens.
        owner.fragment.openUserProfile(user.getFrom_userid(), user.getFrom_avatar(), user.getFrom_nickname());
    }

    private final LoveRankingUser user;
}

/*
 * A click handler that calls the adapter fragment's openUserProfile with the userid, avatar and
 * nickname of the stored LoveRankingUser, not its from_ fields.
 */
package com.obdario.ranking.views.fragments;

import android.view.View;

import com.obdario.ranking.entity.LoveRankingUser;

class LoveUserProfileClickListener implements View.OnClickListener {
    private final LoveRankingListFragment.LoveRankingAdapter owner;

    LoveUserProfileClickListener(LoveRankingListFragment.LoveRankingAdapter loveRankingAdapter, LoveRankingUser loveRankingUser) {
        this.owner = loveRankingAdapter;
        this.user = loveRankingUser;
    }

    @Override
    public void onClick(View view) {
        // The fields are read when the click happens.
        owner.fragment.openUserProfile(user.getUserid(), user.getAvatar(), user.getNickname());
    }

    private final LoveRankingUser user;
}

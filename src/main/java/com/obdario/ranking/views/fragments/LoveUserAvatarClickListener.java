/*
 * A click handler that opens a profile through the adapter's fragment. It uses the entry's own
 * userid, avatar and nickname rather than its from_ fields.
 */
package com.obdario.ranking.views.fragments;

import android.view.View;

import com.obdario.ranking.entity.LoveRankingUser;

class LoveUserAvatarClickListener implements View.OnClickListener {
    private final LoveRankingListFragment.LoveRankingAdapter owner;
    LoveUserAvatarClickListener(LoveRankingListFragment.LoveRankingAdapter loveRankingAdapter, LoveRankingUser loveRankingUser) {
        this.owner = loveRankingAdapter;
        this.user = loveRankingUser;
    }

    @Override
    public void onClick(View view) {
        // The values are read from the LoveRankingUser given to the constructor.
        owner.fragment.openUserProfile(user.getUserid(), user.getAvatar(), user.getNickname());
    }

    private final LoveRankingUser user;
}

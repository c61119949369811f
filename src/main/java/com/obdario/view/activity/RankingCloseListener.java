package com.obdario.view.activity;

import android.view.View;

/**
 * Click listener that finishes the ranking activity it holds, closing that screen when the bound
 * view is tapped.
 */
class RankingCloseListener implements android.view.View.OnClickListener {
    final RankingActivity activity;

    RankingCloseListener(RankingActivity rankingactivity) {
        activity = rankingactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

/*
 * On click, sends the list-refresh broadcast through AppHelper; the activity passed to the
 * constructor is not kept.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.helper.AppHelper;

class RecommendAnchorStatsClickListener implements View.OnClickListener {
    RecommendAnchorStatsClickListener(NewRecommendAnchorActivity activity) {
    }

    public void onClick(View paramAnonymousView) {
        AppHelper.sendListRefreshBroadcast();
    }
}

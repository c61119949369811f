package com.obdario.nearby.view;

import android.view.View;

import com.google.android.gms.common.internal.AppPrefs;

/**
 * Every click passes the hosting activity to AppPrefs.openRanking; the clicked view is not read.
 */
class NearByHelpClickListener implements View.OnClickListener {
    final NearByActivityNew activity;

    NearByHelpClickListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppPrefs.openRanking(this.activity, "");
    }
}

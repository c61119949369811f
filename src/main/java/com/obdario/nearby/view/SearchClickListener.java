/*
 * Opens the nearby search screen with the activity's showType as "isNear" and waits for a result
 * under request code 1. It also flags the activity to reload its icon and clears the search red
 * point the first time it is visible.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.view.View;

import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.obdario.control.tools.EventTracker;

class SearchClickListener implements View.OnClickListener {
    final NearByActivityNew activity;

    SearchClickListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EventTracker.trackEvent(72);
        Intent intent = new Intent(this.activity, NearBySearchActivity.class);
        intent.putExtra("isNear", this.activity.showType);
        this.activity.startActivityForResult(intent, 1);
        this.activity.needReloadIcon = true;
        // 0 is View.VISIBLE. Clearing the stored flag and setting the dot to 4, View.INVISIBLE,
        // keeps the dot hidden while its space stays reserved.
        if (this.activity.searchRedPoint.getVisibility() == 0) {
            PreferenceHelper.getInstance().setBooleanValue("common_key_search_sample_new_first_point", false);
            this.activity.searchRedPoint.setVisibility(4);
        }

    }
}

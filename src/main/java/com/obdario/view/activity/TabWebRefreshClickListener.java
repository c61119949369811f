/*
 * Click handler that calls showNextGift on the TabWebActivity.
 */
package com.obdario.view.activity;

import android.view.View;

class TabWebRefreshClickListener implements View.OnClickListener {
    final TabWebActivity activity;

    TabWebRefreshClickListener(TabWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showNextGift();
    }
}

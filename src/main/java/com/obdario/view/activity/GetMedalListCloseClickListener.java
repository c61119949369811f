/*
 * Click handler that finishes the GetMedalListActivity and returns to the previous screen.
 */
package com.obdario.view.activity;

import android.view.View;

class GetMedalListCloseClickListener implements View.OnClickListener {
    final GetMedalListActivity activity;

    GetMedalListCloseClickListener(GetMedalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

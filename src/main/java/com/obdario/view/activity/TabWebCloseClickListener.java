/*
 * Click handler that finishes the TabWebActivity.
 */
package com.obdario.view.activity;

import android.view.View;

class TabWebCloseClickListener implements View.OnClickListener {
    final TabWebActivity activity;

    TabWebCloseClickListener(TabWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Click handler that finishes the SetAboutActivity.
 */
package com.obdario.view.activity;

import android.view.View;

class SetAboutCloseClickListener implements View.OnClickListener {
    final SetAboutActivity activity;

    SetAboutCloseClickListener(SetAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

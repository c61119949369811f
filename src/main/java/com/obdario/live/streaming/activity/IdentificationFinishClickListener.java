/*
 * Click listener that closes the identification activity it was built with, whichever view was
 * clicked.
 */
package com.obdario.live.streaming.activity;

import android.view.View;

class IdentificationFinishClickListener implements View.OnClickListener {
    final IdentificationActivity activity;

    IdentificationFinishClickListener(IdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

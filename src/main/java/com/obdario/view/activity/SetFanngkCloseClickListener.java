/*
 * Click handler that finishes the SetFanngkActivity.
 */
package com.obdario.view.activity;

import android.view.View;

class SetFanngkCloseClickListener implements View.OnClickListener {
    final SetFanngkActivity activity;

    SetFanngkCloseClickListener(SetFanngkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

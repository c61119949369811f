/*
 * Click handler that opens SetHelpActivity from SetFanngkActivity through the activity's
 * startActivityAnimated.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;

class SetFanngkHelpClickListener implements View.OnClickListener {
    final SetFanngkActivity activity;

    SetFanngkHelpClickListener(SetFanngkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityAnimated(new Intent(activity, SetHelpActivity.class));
    }
}

/*
 * Closes the system settings screen when its back control is clicked, by finishing the activity it
 * was given.
 */
package com.obdario.view.activity;

import android.view.View;

class SystemSettingsBackListener implements View.OnClickListener {
    final SystemSettingsActivity activity;

    SystemSettingsBackListener(SystemSettingsActivity systemSettingsActivity) {
        this.activity = systemSettingsActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

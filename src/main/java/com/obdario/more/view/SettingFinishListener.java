/*
 * Closes the MoreSettingActivity it holds on any click, whichever view sent the click.
 */
package com.obdario.more.view;

import android.view.View;

class SettingFinishListener implements View.OnClickListener {
    final MoreSettingActivity activity;
    
    SettingFinishListener(final MoreSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}

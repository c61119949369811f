package com.obdario.more.view;

import android.view.View;

/**
 * Click handler that only finishes the settings activity it was given.
 */
class VipRightsFinishListener implements View.OnClickListener {
    final VipRightsSettingsActivity activity;
    
    VipRightsFinishListener(final VipRightsSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}

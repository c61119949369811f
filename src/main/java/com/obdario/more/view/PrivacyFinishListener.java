/*
 * Closes the SetPrivacyActivity it holds on any click, whichever view sent the click.
 */
package com.obdario.more.view;

import android.view.View;

class PrivacyFinishListener implements View.OnClickListener {
    final SetPrivacyActivity activity;
    
    PrivacyFinishListener(final SetPrivacyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}

/*
 * Closes the MedalDialogActivity it holds on any click, whichever view sent the click.
 */
package com.obdario.more.view;

import android.view.View;

class MedalFinishListener implements View.OnClickListener {
    final MedalDialogActivity activity;
    
    MedalFinishListener(final MedalDialogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}

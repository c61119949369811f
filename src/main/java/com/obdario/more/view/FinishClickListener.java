/*
 * Closes the InsideMoreSetActivity it was built with on any click, whichever view sent the click.
 */
package com.obdario.more.view;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final InsideMoreSetActivity activity;
    
    FinishClickListener(final InsideMoreSetActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}

/*
 * Closes the help screen by calling finish on the activity it was created for.
 */
package com.obdario.view.activity;

import android.view.View;

class SetHelpCloseListener implements View.OnClickListener {
    final SetHelpActivity activity;

    SetHelpCloseListener(SetHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramAnonymousView) {
        this.activity.finish();
    }
}

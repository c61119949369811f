/*
 * Forwards a click to the help screen's showNextGift method on the activity it holds.
 */
package com.obdario.view.activity;

import android.view.View;

class SetHelpClickListener implements View.OnClickListener {
    final SetHelpActivity activity;

    SetHelpClickListener(SetHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramAnonymousView) {
        this.activity.showNextGift();
    }
}

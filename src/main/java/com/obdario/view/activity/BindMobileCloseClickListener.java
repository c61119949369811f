/*
 * Click handler that finishes its BindMobileActivity and closes the screen without storing
 * anything.
 */
package com.obdario.view.activity;

import android.view.View;

class BindMobileCloseClickListener implements View.OnClickListener {
    final BindMobileActivity activity;

    BindMobileCloseClickListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

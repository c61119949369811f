/*
 * Close-click handler that finishes the UniversitySelectActivity.
 */
package com.obdario.view.activity;

import android.view.View;

class UniversityCloseClickListener implements View.OnClickListener {
    final UniversitySelectActivity activity;

    UniversityCloseClickListener(UniversitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

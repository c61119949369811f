/*
 * Back-click handler that finishes the UniversitySelectActivity.
 */
package com.obdario.view.activity;

import android.view.View;

class UniversityBackClickListener implements View.OnClickListener {
    final UniversitySelectActivity activity;

    UniversityBackClickListener(UniversitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

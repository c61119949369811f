/*
 * Click listener that finishes the occupation activity passed in at construction when its view is
 * tapped.
 */
package com.obdario.view.activity;

import android.view.View;

class OccupationCloseListener implements android.view.View.OnClickListener {
    final OccupationActivity activity;

    OccupationCloseListener(OccupationActivity occupationactivity) {
        activity = occupationactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

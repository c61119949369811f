/*
 * Finishes FindActivityNew when the return icon is clicked.
 */
package com.obdario.find.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FindActivityNew activity;

    FinishClickListener(FindActivityNew findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

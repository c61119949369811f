/*
 * Click handler that has the SetCommonValueActivity save the value.
 */
package com.obdario.view.activity;

import android.view.View;

class SetCommonValueClickListener implements View.OnClickListener {
    final SetCommonValueActivity activity;

    SetCommonValueClickListener(SetCommonValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveValue();
    }
}

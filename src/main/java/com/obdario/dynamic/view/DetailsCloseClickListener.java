/*
 * Close button handler for the blog details screen. Any click finishes the activity, and the
 * clicked view is ignored.
 */
package com.obdario.dynamic.view;

import android.view.View;

class DetailsCloseClickListener implements View.OnClickListener {
    final Dynamic_Details_Activity activity;

    DetailsCloseClickListener(Dynamic_Details_Activity dynamic_Details_Activity) {
        this.activity = dynamic_Details_Activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

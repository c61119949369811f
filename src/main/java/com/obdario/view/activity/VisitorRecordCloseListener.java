/*
 * Click listener that finishes the visitor record activity it holds when the bound view is
 * clicked, closing that screen.
 */
package com.obdario.view.activity;

import android.view.View;

class VisitorRecordCloseListener implements View.OnClickListener {
    final VisitorRecordActivity activity;

    VisitorRecordCloseListener(VisitorRecordActivity visitorrecordactivity) {
        activity = visitorrecordactivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

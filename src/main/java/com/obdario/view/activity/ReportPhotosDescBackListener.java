/*
 * Closes the photo-description report screen when its back control is clicked, by finishing the
 * activity it holds.
 */
package com.obdario.view.activity;

import android.view.View;

class ReportPhotosDescBackListener implements View.OnClickListener {
    final ReportPhotosDescAcivity activity;

    ReportPhotosDescBackListener(ReportPhotosDescAcivity reportPhotosDescAcivity) {
        this.activity = reportPhotosDescAcivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

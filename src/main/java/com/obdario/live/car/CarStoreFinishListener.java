package com.obdario.live.car;

import android.view.View;

/**
 * Click handler that closes the CarStoreActivity it was given.
 */
class CarStoreFinishListener implements View.OnClickListener {
    final CarStoreActivity activity;

    CarStoreFinishListener(CarStoreActivity actvity) {
        this.activity = actvity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Click handler that closes the CarDetailActivity passed to its constructor, whatever view was
 * clicked.
 */
package com.obdario.live.car;

import android.view.View;

class CarDetailFinishListener implements View.OnClickListener {
    final CarDetailActivity activity;

    CarDetailFinishListener(CarDetailActivity actvity) {
        this.activity = actvity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

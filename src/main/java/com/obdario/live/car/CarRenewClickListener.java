package com.obdario.live.car;

import android.view.View;

import com.obdario.live.entity.LiveCar;

/**
 * The renew button of a car in the grid: reports event 100 (renew) with the car and its position.
 */
class CarRenewClickListener implements View.OnClickListener {
    final CarGridAdapter adapter;
    final LiveCar car;
    final int position;

    CarRenewClickListener(CarGridAdapter adapter, LiveCar car, int position) {
        this.adapter = adapter;
        this.car = car;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onEventDetail(100, car, position, 0);
    }
}

/*
 * Click handler for one grid cell that reports the cell's car and position to its adapter's
 * listener with event code 101, but only when the car's end time is non-empty and not "0".
 */
package com.obdario.live.car;

import android.view.View;

import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.LiveCar;

/**
 * @ClassName: CarTimeClickListener
 * @Description: 时间监听事件
 */
class CarTimeClickListener implements View.OnClickListener {
    final CarGridAdapter adapter;
    final LiveCar car;
    final int position;

    CarTimeClickListener(CarGridAdapter adapter, LiveCar car, int position) {
        this.adapter = adapter;
        this.car = car;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isNotNullString(car.getEndtime()) && !"0".equals(car.getEndtime())) {
            adapter.listener.onEventDetail(101, car, position, 0);
        }
    }
}

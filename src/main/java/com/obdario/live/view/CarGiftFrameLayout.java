package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ms.rensavio.R;

/**
 * Big gift animation of the sports car: the car drives in from the right, stops and drives
 * off to the left, under the sender banner.
 */
public class CarGiftFrameLayout extends AirplaneGiftFrameLayout {

    public CarGiftFrameLayout(Context context) {
        this(context, null);
    }

    public CarGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.car_gift_animation, R.id.rel_car_root, R.id.iv_car);
    }
}

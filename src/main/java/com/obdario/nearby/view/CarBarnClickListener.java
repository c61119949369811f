/*
 * Opens CarBarnActivity for the user shown on the detail screen. That user's id and nickname are
 * passed as the "userid" and "nickname" extras, and the start goes through the activity's animated
 * start method.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.view.View;

import com.obdario.live.car.CarBarnActivity;

class CarBarnClickListener implements View.OnClickListener {
    final UserInfoDetailActivity activity;

    CarBarnClickListener(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, CarBarnActivity.class);
        intent.putExtra("userid", this.activity.userInfo.getUserid());
        intent.putExtra("nickname", this.activity.userInfo.getNickname());
        this.activity.startActivityAnimated(intent);
    }
}

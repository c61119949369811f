/*
 * Click handler that sends the user from the store screen to the garage record screen, passing the
 * current user's id and nickname taken from ApplicationBase.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.view.View;

import com.obdario.control.init.ApplicationBase;

class CarBarnOpenListener implements View.OnClickListener {
    final CarStoreActivity activity;

    CarBarnOpenListener(CarStoreActivity actvity) {
        this.activity = actvity;
    }

    @Override
    public void onClick(View v) {
        // 打开车仓记录
        Intent intent = new Intent(activity, CarBarnActivity.class);
        intent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
        intent.putExtra("nickname", ApplicationBase.getUserInfo().getNickname());

        activity.startActivity(intent);
        // Finishing right after startActivity takes the store screen off the back stack, so going
        // back from the garage record does not return here.
        activity.finish();
    }
}

/*
 * Click handler that starts SetIpActivity from MeActivity with a plain explicit intent that
 * carries no extras.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.more.view.SetIpActivity;

class MeSetIpListener implements View.OnClickListener {

    final MeActivity activity;

    MeSetIpListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SetIpActivity.class);
        activity.startActivity(intent);
    }
}

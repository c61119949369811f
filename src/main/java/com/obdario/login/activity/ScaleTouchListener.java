/*
 * Touch handler that enlarges nameView by 1.2 while it is pressed; on release it restores the size
 * and requests a nickname for the sex shown in sexView.
 */
package com.obdario.login.activity;

import android.view.MotionEvent;
import android.view.View;

class ScaleTouchListener implements View.OnTouchListener {
    final UserDetailActivity2 profileActivity;
    ScaleTouchListener(UserDetailActivity2 profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            profileActivity.nameView.setScaleX(1.2f);
            profileActivity.nameView.setScaleY(1.2f);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            profileActivity.nameView.setScaleX(1f);
            profileActivity.nameView.setScaleY(1f);
            UserDetailActivity2.requestNicknameBySex(profileActivity, profileActivity.sexView.getText().toString());
        }
        // Returning true consumes every event, so the view's own click handling does not run.
        return true;
    }
}

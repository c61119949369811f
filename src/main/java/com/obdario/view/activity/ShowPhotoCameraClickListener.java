/*
 * Click listener that opens the camera route through ARouter, passing KEY_BOOLEAN as true only
 * when the app's after-bean reports show_avatar_verify_line equal to "1".
 */
package com.obdario.view.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.control.init.ApplicationBase;

class ShowPhotoCameraClickListener implements android.view.View.OnClickListener {

    ShowPhotoCameraClickListener(ShowYourPhotoActivity showyourphotoactivity) {
    }

    @Override
    public void onClick(View view) {
        boolean flag = "1".equals(ApplicationBase.getAfterBean().getShow_avatar_verify_line());
        ARouter.getInstance().build("/picture/CameraActivity").withBoolean("KEY_BOOLEAN", flag).navigation();
    }
}

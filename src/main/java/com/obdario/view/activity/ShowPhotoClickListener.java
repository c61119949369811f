/*
 * Click handler for the photo activity's action button. It picks one of three outcomes from
 * authState and the button text: reopen the camera, close the flow, or show the avatar example
 * view.
 */
package com.obdario.view.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.util.ActivityStack;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

class ShowPhotoClickListener implements android.view.View.OnClickListener {
    final ShowYourPhotoActivity activity;

    ShowPhotoClickListener(ShowYourPhotoActivity showyourphotoactivity) {
        activity = showyourphotoactivity;
    }

    @Override
    public void onClick(View view) {
        // State 1001, or a button that already shows the retry string, reopens the camera with the
        // same verify-line flag the other camera listener uses.
        if (activity.authState == 1001 || activity.getResources().getString(R.string.ms_camera_retry).equals(activity.actionButton.getTextView().getText().toString())) {
            boolean flag = "1".equals(ApplicationBase.getAfterBean().getShow_avatar_verify_line());
            ARouter.getInstance().build("/picture/CameraActivity").withBoolean("KEY_BOOLEAN", flag).navigation();
            return;
        }
        if (activity.authState == 0) {
            // State 0 finishes every SetYourPhotoActivity on the activity stack, then finishes
            // this activity.
            ActivityStack.getInstance().finishActivitiesOf(SetYourPhotoActivity.class);
            activity.finish();
            return;
        } else {
            // Any other state keeps the screen open and shows the avatar example view instead.
            activity.avatarExampleView.setVisibility(View.VISIBLE);
            return;
        }
    }
}

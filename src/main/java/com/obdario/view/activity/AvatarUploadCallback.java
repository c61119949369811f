/*
 * Listener for the avatar example view that opens the owning activity's photo picker on confirm.
 * Cancel leaves everything as it is.
 */
package com.obdario.view.activity;

import com.obdario.view.custom.AvatarExampleView;

class AvatarUploadCallback implements AvatarExampleView.AvatarExampleListener {
    final ShowYourPhotoActivity activity;

    AvatarUploadCallback(ShowYourPhotoActivity showyourphotoactivity) {
        activity = showyourphotoactivity;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onConfirm() {
        activity.openPhotoPicker();
    }
}

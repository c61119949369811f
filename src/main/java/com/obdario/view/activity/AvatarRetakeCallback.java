/*
 * Listener for the avatar example view that asks the owning photo activity to upload its
 * verification photo on confirm. Cancel does nothing.
 */
package com.obdario.view.activity;

import com.obdario.view.custom.AvatarExampleView;

class AvatarRetakeCallback implements AvatarExampleView.AvatarExampleListener {
    final ShowYourPhotoActivity activity;

    AvatarRetakeCallback(ShowYourPhotoActivity showyourphotoactivity) {
        activity = showyourphotoactivity;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onConfirm() {
        activity.uploadAuthPhoto();
    }
}

/*
 * On click, starts SetYourPhotoActivity through the activity's startActivityAnimated method, using
 * the auth-photo screen as the Intent's context.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;

class ShowAuthPhotoSetPhotoClickListener implements View.OnClickListener {
    final ShowAuthPhotoActivity activity;

    ShowAuthPhotoSetPhotoClickListener(ShowAuthPhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramAnonymousView) {
        this.activity.startActivityAnimated(new Intent(this.activity, SetYourPhotoActivity.class));
    }
}

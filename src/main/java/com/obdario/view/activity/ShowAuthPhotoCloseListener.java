/*
 * Closes the auth-photo screen by calling finish on the activity it was created for.
 */
package com.obdario.view.activity;

import android.view.View;

class ShowAuthPhotoCloseListener implements View.OnClickListener {
    final ShowAuthPhotoActivity activity;

    ShowAuthPhotoCloseListener(ShowAuthPhotoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramAnonymousView) {
        this.activity.finish();
    }
}

package com.obdario.nearby.view;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.dialog.AnnounceDialog;

/**
 * Confirm handler for the video match notice; confirming starts the video match first.
 */
class VideoMatchDialogListener implements AnnounceDialog.AnnounceListener {
    final NearByActivityNew activity;

    VideoMatchDialogListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startVideoMatch();
        AppPrefs.putString("first_video_match_show", "1");
    }
}

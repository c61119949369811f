/*
 * Starts a common photo upload from the user album view. The first time, it opens a hint dialog;
 * after a stored flag records that the hint was seen, it goes straight to taking a photo.
 */
package com.obdario.view.photo;

import android.content.Intent;
import android.view.View;

import com.obdario.common.activity.PictureDialogActivity;
import com.dorrerel.tools.SharePreferenceHelp;

class CommonPicDialogClickListener implements View.OnClickListener {
    final View_UserAlbumManager albumManager;

    CommonPicDialogClickListener(View_UserAlbumManager view_UserAlbumManager) {
        this.albumManager = view_UserAlbumManager;
    }

    // Shows the upload hint dialog until it has been seen once, then opens the picker directly.
    @Override
    public void onClick(View view) {
        // false selects a common upload. It is set before branching, so both the direct picker and
        // the dialog path start with the same mode.
        this.albumManager.pendingPicker = false;
        // A missing preference reads as false, so the dialog appears until something else stores
        // true. This class never writes the flag.
        if (SharePreferenceHelp.getInstance(this.albumManager.getContext()).getBooleanValue("showeduploadCommonPicdialog", false)) {
            this.albumManager.takePhoto();
        } else {
            // Passes the album view to the dialog through a static field. The "from" extra below
            // tells the dialog which caller opened it.
            PictureDialogActivity.albumManager = this.albumManager;
            Intent intent = new Intent(this.albumManager.getContext(), PictureDialogActivity.class);
            intent.putExtra("from", "View_UserAlbumManager");
            this.albumManager.getContext().startActivity(intent);
        }
    }
}

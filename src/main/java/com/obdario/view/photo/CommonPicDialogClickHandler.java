/*
 * Starts a common photo upload from the user album view. Before the first upload it opens a hint
 * dialog, and once the stored flag shows the hint was seen it goes straight to taking a photo.
 */
package com.obdario.view.photo;

import android.content.Intent;
import android.view.View;

import com.obdario.common.activity.PictureDialogActivity;
import com.dorrerel.tools.SharePreferenceHelp;

class CommonPicDialogClickHandler implements View.OnClickListener {
    final View_UserAlbumManager albumManager;

    CommonPicDialogClickHandler(View_UserAlbumManager view_UserAlbumManager) {
        this.albumManager = view_UserAlbumManager;
    }

    // Shows the upload hint dialog until it has been seen once, then opens the picker directly.
    @Override
    public void onClick(View view) {
        // false marks a common rather than private upload. It is set before branching, so both
        // paths start from the same value.
        this.albumManager.pendingPicker = false;
        // The flag defaults to false when absent, so a fresh install sees the dialog. This
        // listener only reads the flag and never writes it.
        if (SharePreferenceHelp.getInstance(this.albumManager.getContext()).getBooleanValue("showeduploadCommonPicdialog", false)) {
            this.albumManager.takePhoto();
        } else {
            // The dialog gets the album view through this static field, not through the intent.
            PictureDialogActivity.albumManager = this.albumManager;
            Intent intent = new Intent(this.albumManager.getContext(), PictureDialogActivity.class);
            intent.putExtra("from", "View_UserAlbumManager");
            this.albumManager.getContext().startActivity(intent);
        }
    }
}

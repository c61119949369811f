/*
 * Starts a private photo upload from the user album view. It opens a hint dialog until a separate
 * stored flag for private uploads says the hint was seen, and after that it goes straight to
 * taking a photo.
 */
package com.obdario.view.photo;

import android.content.Intent;
import android.view.View;

import com.obdario.common.activity.PictureDialogActivity;
import com.dorrerel.tools.SharePreferenceHelp;

class PrivatePicDialogClickListener implements View.OnClickListener {
    final View_UserAlbumManager albumManager;

    PrivatePicDialogClickListener(View_UserAlbumManager view_UserAlbumManager) {
        this.albumManager = view_UserAlbumManager;
    }

    // Shows the private upload hint dialog until it has been seen once, then opens the picker directly.
    @Override
    public void onClick(View view) {
        // true marks the upload as private. It is set before either branch, so the picker and the
        // dialog path share the same mode.
        this.albumManager.pendingPicker = true;
        // This flag is separate from the common-upload flag, so the private hint is shown even if
        // the common one was already seen. A missing value reads as false.
        if (SharePreferenceHelp.getInstance(this.albumManager.getContext()).getBooleanValue("showeduploadPrivatePicdialog", false)) {
            this.albumManager.takePhoto();
        } else {
            // The dialog reaches the album view through this static field; the "_private" suffix
            // on the "from" extra marks the caller.
            PictureDialogActivity.albumManager = this.albumManager;
            Intent intent = new Intent(this.albumManager.getContext(), PictureDialogActivity.class);
            intent.putExtra("from", "View_UserAlbumManager_private");
            this.albumManager.getContext().startActivity(intent);
        }
    }
}

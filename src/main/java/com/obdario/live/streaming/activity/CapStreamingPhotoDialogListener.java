/*
 * Listens to the confirm dialog on the capture-streaming screen. A pick of ok opens the
 * photo-setting screen and finishes the activity; any other pick leaves the streaming screen open
 * and untouched.
 */
package com.obdario.live.streaming.activity;

import android.content.Intent;

import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.view.activity.SetYourPhotoActivity;

class CapStreamingPhotoDialogListener implements ConfirmDialog.DialogPickListener {
    final CapStreamingActivity activity;
    CapStreamingPhotoDialogListener(CapStreamingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog baseDialog, Object o, Object o1) {
        if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
            activity.startActivity(new Intent(activity, SetYourPhotoActivity.class));
            activity.finish();
        }
    }
}

/*
 * Confirm-dialog listener that finishes the owning activity when the ok choice is picked; any
 * other pick leaves the activity open.
 */
package com.obdario.me.view.activity;

import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;

class DialogFinishListener implements ConfirmDialog.DialogPickListener {
    final UserSignatureAudioActivity activity;

    DialogFinishListener(UserSignatureAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog confirmDialog, Object tag, Object data) {
        // The pick is compared against the ok constant with equals, so the cancel constant and any
        // other value fall to the else branch.
        if (dialogPick.equals(CustomzieHelp.DialogPick.ok)) {
            activity.finish();
        } else {
            dialogPick.equals(CustomzieHelp.DialogPick.cancel);
        }
    }
}

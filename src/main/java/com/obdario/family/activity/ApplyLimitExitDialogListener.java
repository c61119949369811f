/*
 * Confirmation callback for leaving the apply-limit screen: when the user picks ok in the
 * ConfirmDialog, it finishes the ApplyLimit4FamilyActivity it was built with, and any other pick
 * keeps the screen open.
 */
package com.obdario.family.activity;

import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;

class ApplyLimitExitDialogListener implements ConfirmDialog.DialogPickListener {
    final ApplyLimit4FamilyActivity activity;

    ApplyLimitExitDialogListener(ApplyLimit4FamilyActivity applyLimit4FamilyActivity) {
        this.activity = applyLimit4FamilyActivity;
    }

    @Override // com.obdario.common.dialog.ConfirmDialog.DialogPickListener
    public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog confirmDialog, Object obj, Object obj2) {
        if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
            this.activity.finish();
        }
    }
}

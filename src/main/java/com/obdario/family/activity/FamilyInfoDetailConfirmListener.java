/*
 * Confirm-dialog callback that, on an ok pick, calls quitFamily on the FamilyInfoDetailActivity
 * with the string given at construction; cancel and other picks change nothing.
 */
package com.obdario.family.activity;

import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;

class FamilyInfoDetailConfirmListener implements ConfirmDialog.DialogPickListener {
    final FamilyInfoDetailActivity activity;
    final String value;

    FamilyInfoDetailConfirmListener(FamilyInfoDetailActivity familyInfoDetailActivity, String str) {
        this.activity = familyInfoDetailActivity;
        this.value = str;
    }

    @Override // com.obdario.common.dialog.ConfirmDialog.DialogPickListener
    public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog confirmDialog, Object obj, Object obj2) {
        // The string is passed as is, so an empty one reaches quitFamily unchanged.
        if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
            this.activity.quitFamily(this.value);
        }
    }
}

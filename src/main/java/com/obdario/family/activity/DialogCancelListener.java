/*
 * Click handler that cancels the input dialog it was given and does nothing when that dialog is
 * null; it does not keep the FamilySettingActivity argument.
 */
package com.obdario.family.activity;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final Dialog inputDialog;

    DialogCancelListener(FamilySettingActivity familySettingActivity, Dialog dialog) {
        this.inputDialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Dialog dialog = this.inputDialog;
        if (dialog != null) {
            dialog.cancel();
        }
    }
}

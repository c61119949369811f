/*
 * Confirm button for the settings input dialog: it takes the typed text, passes it to the
 * activity's showQuitDialog, then cancels the input dialog when one was given.
 */
package com.obdario.family.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class FamilySettingInputConfirmListener implements View.OnClickListener {
    final FamilySettingActivity activity;
    final EditText editText;
    final Dialog inputDialog;

    FamilySettingInputConfirmListener(FamilySettingActivity familySettingActivity, EditText editText, Dialog dialog) {
        this.activity = familySettingActivity;
        this.editText = editText;
        this.inputDialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The text is read before the dialog is cancelled and is passed on as typed, even when
        // empty.
        String obj = this.editText.getText().toString();
        this.activity.showQuitDialog(obj);
        Dialog dialog = this.inputDialog;
        if (dialog != null) {
            dialog.cancel();
        }
    }
}

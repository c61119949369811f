/*
 * Confirm handler for a text dialog: it reads the typed text, passes it to the activity's
 * submitJoinRequest and then cancels the dialog.
 */
package com.obdario.family.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class RenameConfirmListener implements View.OnClickListener {
    final EditText nameInput;
    final Dialog dialog;
    final FamilyInfoDetailActivity activity;

    RenameConfirmListener(FamilyInfoDetailActivity activity, EditText nameInput, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // The text is passed exactly as typed, with no trimming or empty check here, so an empty
        // field submits "".
        String input = this.nameInput.getText().toString();
        this.activity.submitJoinRequest(input);
        // Cancel runs after the submit call, so the dialog stays open if submitJoinRequest throws.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.cancel();
        }
    }
}

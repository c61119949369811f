/*
 * Click handler that cancels the dialog it was built with and does nothing if that dialog is null.
 * The activity argument is not stored.
 */
package com.obdario.family.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissListener(FamilyInfoDetailActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.cancel();
        }

    }
}

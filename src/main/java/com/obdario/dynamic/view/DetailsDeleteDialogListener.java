/*
 * Handles the answer from the delete confirmation on the details screen. Only the ok pick deletes
 * the blog, using the server id of the blog being shown.
 */
package com.obdario.dynamic.view;

import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;

class DetailsDeleteDialogListener implements ConfirmDialog.DialogPickListener {
    final Dynamic_Details_Activity activity;

    DetailsDeleteDialogListener(Dynamic_Details_Activity dynamic_Details_Activity) {
        this.activity = dynamic_Details_Activity;
    }

    @Override
    public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog confirmDialog, Object obj, Object obj2) {
        if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
            Dynamic_Details_Activity dynamic_Details_Activity = this.activity;
            // The id is read from activity.blogEntity when the user picks, so it follows whichever
            // entity the activity holds at that moment.
            dynamic_Details_Activity.deleteBlog(dynamic_Details_Activity.blogEntity.getId());
        }
    }
}

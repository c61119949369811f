/*
 * Handles the choice made in the medal-light confirmation dialog. On ok, it schedules a
 * DelayedGiftSender 700 ms later and dismisses the dialog; any other choice does nothing.
 */
package com.obdario.view.activity;

import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;

import java.util.List;

class ConfirmDialogListener implements ConfirmDialog.DialogPickListener {

    final GetMedalListActivity activity;

    final List gifts;
    final String toUserid;
    final ConfirmDialog dialog;

    ConfirmDialogListener(final GetMedalListActivity activity, final  List gifts, final String toUserid, final ConfirmDialog dialog) {
        this.activity = activity;
        this.gifts = gifts;
        this.toUserid = toUserid;
        this.dialog = dialog;
    }

    @Override
    public void onDialogPick(CustomzieHelp.DialogPick type, ConfirmDialog dialog, Object resultData, Object pickedObject) {
        if (CustomzieHelp.DialogPick.ok.equals(type)) {

            // Posting through titleView puts the send on that view's UI message queue. The dialog
            // is dismissed right after, so the gifts go out once it has closed.
            this.activity.titleView.postDelayed(new DelayedGiftSender(this), 700);

            this.dialog.dismiss();
        }
    }
}

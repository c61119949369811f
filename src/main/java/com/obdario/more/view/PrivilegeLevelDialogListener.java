/*
 * Listener for the confirm dialog built by VipRightsCheckTask. On the OK pick it opens
 * PrivilegeActivity from the task's activity for the level it was given; any other pick does
 * nothing.
 */
package com.obdario.more.view;

import android.content.Intent;

import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;

class PrivilegeLevelDialogListener implements ConfirmDialog.DialogPickListener {
    final VipRightsCheckTask checkTask;
    final int level;
    
    PrivilegeLevelDialogListener(final VipRightsCheckTask checkTask, final int level) {
        this.checkTask = checkTask;
        this.level = level;
    }
    
    @Override
    public void onDialogPick(final CustomzieHelp.DialogPick dialogPick, final ConfirmDialog confirmDialog, final Object o, final Object o2) {
        if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
            final Intent intent = new Intent(this.checkTask.activity, PrivilegeActivity.class);
            // The level travels as a string, e.g. 3 becomes "3", so the receiver must read a
            // String extra.
            intent.putExtra("toLevel", this.level + "");
            this.checkTask.activity.startActivity(intent);
        }
    }
}

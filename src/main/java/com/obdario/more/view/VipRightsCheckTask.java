/*
 * Handles the result string of a VIP rights task for VipRightsSettingsActivity. A non-empty result
 * inverts the checkbox and shows a confirm dialog whose OK pick opens PrivilegeActivity at the
 * level named in the result.
 */
package com.obdario.more.view;

import android.widget.CheckBox;

import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.StringUtils;

class VipRightsCheckTask extends ListenerTask.TaskListener {
    final VipRightsSettingsActivity activity;
    final CheckBox checkBox;
    
    VipRightsCheckTask(final VipRightsSettingsActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }
    
    @Override
    protected void onPostExecute(final Object o) {
        final String s = (String) o;
        if (!StringUtils.isNullString(s)) {
            // The result is read as "level#message": "3#text" gives level 3 and dialog text
            // "text". A non-numeric level becomes 0, and a string with no '#' makes the [1] index
            // throw.
            final int intOrZero = StringUtils.parseIntOrZero(s.split("#")[0]);
            final String s2 = s.split("#")[1];
            final ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
            confirmDialog.setContent(s2);
            confirmDialog.setCancelable(true);
            confirmDialog.setButtonText("确定", "取消", null);
            confirmDialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new PrivilegeLevelDialogListener(this, intOrZero));
            // Inverts the checkbox's current state before the dialog appears.
            this.checkBox.setChecked(!this.checkBox.isChecked());
            confirmDialog.show();
        }
        // Cleared on every result, empty or not, so the activity's saving flag does not stay set.
        this.activity.isSaving = false;
    }
}

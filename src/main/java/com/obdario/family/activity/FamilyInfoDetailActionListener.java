/*
 * Action-dialog callback for the family detail screen that reacts only to action 1, which calls
 * reportFamily on the activity; every other action index is ignored.
 */
package com.obdario.family.activity;

import com.obdario.common.dialog.ActionDialog;

class FamilyInfoDetailActionListener implements ActionDialog.ActionCallBack {
    final FamilyInfoDetailActivity activity;

    FamilyInfoDetailActionListener(FamilyInfoDetailActivity familyInfoDetailActivity) {
        this.activity = familyInfoDetailActivity;
    }

    @Override // com.obdario.common.dialog.ActionDialog.ActionCallBack
    public void CallBack(int i, ActionDialog actionDialog, Object obj, Object obj2) {
        if (i != 1) {
            return;
        }
        this.activity.reportFamily();
    }
}

/*
 * Maps the family detail screen's action-dialog choices to work. The choices cover quitting,
 * opening SetFamilyInfoActivity to edit the introduction, the name or a third item, picking a
 * picture, opening the apply list or apply-limit screens, toggling a switch flag, and reporting.
 * Choices 1 to 5 are handled in the outer switch and 7 to 10 in the nested one; 6 and any other
 * index do nothing.
 */
package com.obdario.family.activity;

import android.content.Intent;

import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.util.ImageUtils;

class FamilyInfoDetailDialogCallback implements ActionDialog.ActionCallBack {
    final FamilyInfoDetailActivity activity;

    FamilyInfoDetailDialogCallback(FamilyInfoDetailActivity familyInfoDetailActivity) {
        this.activity = familyInfoDetailActivity;
    }

    @Override // com.obdario.common.dialog.ActionDialog.ActionCallBack
    public void CallBack(int i, ActionDialog actionDialog, Object obj, Object obj2) {
        switch (i) {
            case 1:
                // Role "0" quits at once with an empty string; any other role first shows the quit
                // request dialog.
                if ("0".equals(this.activity.role)) {
                    this.activity.quitFamily("");
                    return;
                } else {
                    this.activity.showQuitRequestDialog();
                    return;
                }
            case 2:
                Intent intent = new Intent(this.activity, SetFamilyInfoActivity.class);
                intent.putExtra("familyId", this.activity.familyId);
                // familyInfo must already be loaded here. The editor opens with the current
                // introduction and index 0, while the name edit uses index 1 and the text-free
                // case 5 uses index 2.
                intent.putExtra("str_input", this.activity.familyInfo.getIntroduce());
                intent.putExtra("index", 0);
                this.activity.startActivityAnimated(intent);
                return;
            case 3:
                // Both boolean options of the picture selector are passed as true.
                ImageUtils.openPictureSelectorWithOptions(this.activity, true, true);
                return;
            case 4:
                Intent intent2 = new Intent(this.activity, SetFamilyInfoActivity.class);
                intent2.putExtra("familyId", this.activity.familyId);
                intent2.putExtra("str_input", this.activity.familyInfo.getName());
                intent2.putExtra("index", 1);
                this.activity.startActivityAnimated(intent2);
                return;
            case 5:
                Intent intent3 = new Intent(this.activity, SetFamilyInfoActivity.class);
                intent3.putExtra("familyId", this.activity.familyId);
                intent3.putExtra("index", 2);
                this.activity.startActivityAnimated(intent3);
                return;
            default:
                switch (i) {
                    case 7:
                        Intent intent4 = new Intent(this.activity, ApplyListActivity.class);
                        // Unlike the other screens here, the apply list is started without the
                        // animated helper and without a family id.
                        this.activity.startActivity(intent4);
                        return;
                    case 8:
                        // Only flips the local switchChecked flag; no request is sent from here.
                        if (this.activity.switchChecked) {
                            this.activity.switchChecked = false;
                            return;
                        } else {
                            this.activity.switchChecked = true;
                            return;
                        }
                    case 9:
                        Intent intent5 = new Intent(this.activity, ApplyLimit4FamilyActivity.class);
                        intent5.putExtra("familyId", this.activity.familyId);
                        this.activity.startActivity(intent5);
                        return;
                    case 10:
                        this.activity.reportFamily();
                        return;
                    default:
                        return;
                }
        }
    }
}

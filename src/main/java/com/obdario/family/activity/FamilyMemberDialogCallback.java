/*
 * Maps action-dialog choices on the family member screen to actions for the selected member:
 * clearing or granting a role, removing the member, showing the next gift, or toggling a room
 * forbid state. Choices 1 to 5 are handled in the outer switch and 7 and 8 in the nested one;
 * other indexes are ignored.
 */
package com.obdario.family.activity;

import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.util.StringUtils;

class FamilyMemberDialogCallback implements ActionDialog.ActionCallBack {
    final FamilyMemberActivity activity;

    FamilyMemberDialogCallback(FamilyMemberActivity familyMemberActivity) {
        this.activity = familyMemberActivity;
    }

    @Override // com.obdario.common.dialog.ActionDialog.ActionCallBack
    public void CallBack(int i, ActionDialog actionDialog, Object obj, Object obj2) {
        switch (i) {
            case 1:
                // Cases 1 to 5 read selectedMember without a null check, so a member must be
                // selected before this dialog is used.
                FamilyMemberActivity familyMemberActivity = this.activity;
                familyMemberActivity.requestMemberOperation(familyMemberActivity.selectedMember.getUserid(), "revoked", "");
                // memberRole is set right after the request is sent, not from its reply. Case 1
                // records "0", while case 3 sends the same revoke and records an empty role.
                this.activity.memberRole = "0";
                return;
            case 2:
                FamilyMemberActivity familyMemberActivity2 = this.activity;
                // Granting sends "set" with the role code and stores that code as memberRole: "10"
                // here and "5" in case 4.
                familyMemberActivity2.requestMemberOperation(familyMemberActivity2.selectedMember.getUserid(), "set", "10");
                this.activity.memberRole = "10";
                return;
            case 3:
                FamilyMemberActivity familyMemberActivity3 = this.activity;
                familyMemberActivity3.requestMemberOperation(familyMemberActivity3.selectedMember.getUserid(), "revoked", "");
                this.activity.memberRole = "";
                return;
            case 4:
                FamilyMemberActivity familyMemberActivity4 = this.activity;
                familyMemberActivity4.requestMemberOperation(familyMemberActivity4.selectedMember.getUserid(), "set", "5");
                this.activity.memberRole = "5";
                return;
            case 5:
                FamilyMemberActivity familyMemberActivity5 = this.activity;
                // Removal sends "tick" and leaves memberRole untouched.
                familyMemberActivity5.requestMemberOperation(familyMemberActivity5.selectedMember.getUserid(), "tick", "");
                return;
            default:
                switch (i) {
                    case 7:
                        this.activity.showNextGift();
                        return;
                    case 8:
                        // Needs a selected member and a room id. A member whose is_forbidden_words
                        // is "1" gets a forbid request with "2" right away; any other member gets
                        // showForbidDialog with their nickname.
                        if (this.activity.selectedMember != null && !StringUtils.isNullString(this.activity.roomId)) {
                            if ("1".equals(this.activity.selectedMember.getIs_forbidden_words())) {
                                FamilyMemberActivity familyMemberActivity6 = this.activity;
                                familyMemberActivity6.sendForbidRequest(familyMemberActivity6.selectedMember.getUserid(), this.activity.roomId, "2");
                                return;
                            }
                            FamilyMemberActivity familyMemberActivity7 = this.activity;
                            familyMemberActivity7.showForbidDialog(familyMemberActivity7.selectedMember.getUserid(), this.activity.roomId, this.activity.selectedMember.getNickname());
                            return;
                        }
                        return;
                    default:
                        return;
                }
        }
    }
}

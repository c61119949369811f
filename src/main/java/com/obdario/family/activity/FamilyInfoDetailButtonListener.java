/*
 * Event callback that quits the family with the string it was built with once a dialog's
 * confirming button is pressed; the plain onEvent path does nothing.
 */
package com.obdario.family.activity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;

class FamilyInfoDetailButtonListener implements EventCallback {
    final FamilyInfoDetailActivity activity;
    final String value;

    FamilyInfoDetailButtonListener(FamilyInfoDetailActivity familyInfoDetailActivity, String str) {
        this.activity = familyInfoDetailActivity;
        this.value = str;
    }

    @Override // com.obdario.common.interfaces.EventCallback
    public void onEvent(int i, Object obj) {
    }

    @Override // com.obdario.common.interfaces.EventCallback
    public void onEventDetail(int i, Object obj, Object obj2, Object obj3) {
        // obj3 must be a DialogButton or the cast fails; only event 1 with button text '确定'
        // triggers the quit.
        if (i == 1 && ((DialogButton) obj3).getText().equals("确定")) {
            this.activity.quitFamily(this.value);
        }
    }
}

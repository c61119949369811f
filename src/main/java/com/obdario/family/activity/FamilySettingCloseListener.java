/*
 * Click handler that closes the settings screen by calling finish on the FamilySettingActivity
 * passed to its constructor; it does nothing else.
 */
package com.obdario.family.activity;

import android.view.View;

class FamilySettingCloseListener implements View.OnClickListener {
    final FamilySettingActivity activity;

    FamilySettingCloseListener(FamilySettingActivity familySettingActivity) {
        this.activity = familySettingActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}

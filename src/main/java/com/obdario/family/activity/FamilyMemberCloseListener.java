/*
 * Click handler that closes the member screen by calling finish on the FamilyMemberActivity passed
 * to its constructor.
 */
package com.obdario.family.activity;

import android.view.View;

class FamilyMemberCloseListener implements View.OnClickListener {
    final FamilyMemberActivity activity;

    FamilyMemberCloseListener(FamilyMemberActivity familyMemberActivity) {
        this.activity = familyMemberActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}

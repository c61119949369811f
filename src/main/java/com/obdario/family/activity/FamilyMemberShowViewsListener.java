/*
 * Click handler that makes the member screen's mask view and contribution layout visible (0 is
 * View.VISIBLE); nothing here hides them again.
 */
package com.obdario.family.activity;

import android.view.View;

class FamilyMemberShowViewsListener implements View.OnClickListener {
    final FamilyMemberActivity activity;

    FamilyMemberShowViewsListener(FamilyMemberActivity familyMemberActivity) {
        this.activity = familyMemberActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.maskView.setVisibility(0);
        this.activity.contributeLayout.setVisibility(0);
    }
}

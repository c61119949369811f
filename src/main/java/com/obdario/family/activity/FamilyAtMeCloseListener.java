/*
 * Click handler that closes the screen by calling finish on the FamilyAtMeActivity passed to its
 * constructor; it does nothing else.
 */
package com.obdario.family.activity;

import android.view.View;

class FamilyAtMeCloseListener implements View.OnClickListener {
    final FamilyAtMeActivity activity;

    FamilyAtMeCloseListener(FamilyAtMeActivity familyAtMeActivity) {
        this.activity = familyAtMeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}

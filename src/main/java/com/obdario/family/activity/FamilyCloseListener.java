/*
 * Click handler that closes the family screen by calling finish on the FamilyActivity passed to
 * its constructor.
 */
package com.obdario.family.activity;

import android.view.View;

class FamilyCloseListener implements View.OnClickListener {
    final FamilyActivity activity;

    FamilyCloseListener(FamilyActivity familyActivity) {
        this.activity = familyActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}

/*
 * Click handler that closes the search screen by calling finish on the FamilySearchActivity passed
 * to its constructor.
 */
package com.obdario.family.activity;

import android.view.View;

class FamilySearchCloseListener implements View.OnClickListener {
    final FamilySearchActivity activity;

    FamilySearchCloseListener(FamilySearchActivity familySearchActivity) {
        this.activity = familySearchActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}

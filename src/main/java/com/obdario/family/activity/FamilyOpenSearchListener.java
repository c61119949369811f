/*
 * Click handler that opens FamilySearchActivity from the FamilyActivity it holds, using an
 * explicit intent with no extras and a plain startActivity.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.view.View;

class FamilyOpenSearchListener implements View.OnClickListener {
    final FamilyActivity activity;

    FamilyOpenSearchListener(FamilyActivity familyActivity) {
        this.activity = familyActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, FamilySearchActivity.class);
        this.activity.startActivity(intent);
    }
}

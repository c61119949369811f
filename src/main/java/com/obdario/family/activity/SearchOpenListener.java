/*
 * Click handler that opens FamilySearchActivity from the family list activity using an explicit
 * intent with no extras.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.view.View;

class SearchOpenListener implements View.OnClickListener {
    final FamilyListActivity activity;

    SearchOpenListener(FamilyListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, FamilySearchActivity.class);
        this.activity.startActivity(intent);
    }
}

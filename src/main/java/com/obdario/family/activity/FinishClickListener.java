/*
 * Click handler that closes the given family list activity by calling finish, whatever view was
 * clicked.
 */
package com.obdario.family.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FamilyListActivity activity;

    FinishClickListener(FamilyListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}

/*
 * Click listener that ignores which view was clicked and always calls handleExit(0) on the
 * ApplyLimit4FamilyActivity given to its constructor.
 */
package com.obdario.family.activity;

import android.view.View;

class ApplyLimitClickListener implements View.OnClickListener {
    final ApplyLimit4FamilyActivity activity;

    ApplyLimitClickListener(ApplyLimit4FamilyActivity applyLimit4FamilyActivity) {
        this.activity = applyLimit4FamilyActivity;
    }

    public void onClick(View item) {
        this.activity.handleExit(0);
    }
}

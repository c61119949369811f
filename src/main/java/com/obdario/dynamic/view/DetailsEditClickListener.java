/*
 * Click handler on the details screen that opens the activity's more-options menu. The clicked
 * view is ignored.
 */
package com.obdario.dynamic.view;

import android.view.View;

class DetailsEditClickListener implements View.OnClickListener {
    final Dynamic_Details_Activity activity;

    DetailsEditClickListener(Dynamic_Details_Activity dynamic_Details_Activity) {
        this.activity = dynamic_Details_Activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showMoreMenu();
    }
}

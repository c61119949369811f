/*
 * Close button handler for the dynamic list activity. Any click finishes the activity.
 */
package com.obdario.dynamic.view;

import android.view.View;

class DynamicListCloseListener implements View.OnClickListener {
    final DynamicListActivity activity;

    DynamicListCloseListener(DynamicListActivity dynamicListActivity) {
        this.activity = dynamicListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

/*
 * Click handler in the dynamic list activity that calls openPublish. Which view was clicked does
 * not matter.
 */
package com.obdario.dynamic.view;

import android.view.View;

class DynamicListClickListener implements View.OnClickListener {
    final DynamicListActivity activity;

    DynamicListClickListener(DynamicListActivity dynamicListActivity) {
        this.activity = dynamicListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openPublish();
    }
}

/*
 * Click handler that closes the apply list screen by calling finish on the ApplyListActivity
 * passed to its constructor.
 */
package com.obdario.family.activity;

import android.view.View;

class ApplyListCloseListener implements View.OnClickListener {
    final ApplyListActivity activity;

    ApplyListCloseListener(ApplyListActivity applyListActivity) {
        this.activity = applyListActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}

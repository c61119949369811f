/*
 * Click handler that finishes the given web view activity on tap; it replaces the back listener on
 * the title bar's left button.
 */
package com.obdario.task.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final TaskWebViewActivity activity;

    CloseClickListener(TaskWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

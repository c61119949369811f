/*
 * Click handler that closes the given web view activity by finishing it when the view is tapped.
 */
package com.obdario.task.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TaskWebViewActivity activity;

    BackClickListener(TaskWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

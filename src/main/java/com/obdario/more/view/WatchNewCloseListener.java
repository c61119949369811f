/*
 * Finishes WatchNewActivity on click, so the attached view acts as a close control.
 */
package com.obdario.more.view;

import android.view.View;

class WatchNewCloseListener implements View.OnClickListener {
    final WatchNewActivity this$0;

    WatchNewCloseListener(WatchNewActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}

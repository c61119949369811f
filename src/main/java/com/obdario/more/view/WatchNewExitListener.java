/*
 * Finishes WatchNewActivity on click, the same action as the screen's close listener.
 */
package com.obdario.more.view;

import android.view.View;

class WatchNewExitListener implements View.OnClickListener {
    final WatchNewActivity this$0;

    WatchNewExitListener(WatchNewActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}

/*
 * Opens SetHelpActivity on click with no extras. WatchNewActivity is not finished, so it stays
 * underneath.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.view.View;

import com.obdario.view.activity.SetHelpActivity;

class WatchNewHelpListener implements View.OnClickListener {
    final WatchNewActivity this$0;

    WatchNewHelpListener(WatchNewActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.this$0, SetHelpActivity.class);
        this.this$0.startActivity(intent);
    }
}

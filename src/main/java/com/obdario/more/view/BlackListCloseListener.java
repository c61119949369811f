/*
 * Closes BlackListActivity when its view is clicked, by calling finish() on the held activity.
 */
package com.obdario.more.view;

import android.view.View;

class BlackListCloseListener implements View.OnClickListener {
    final BlackListActivity activity;

    BlackListCloseListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

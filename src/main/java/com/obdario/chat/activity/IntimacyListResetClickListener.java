/*
 * Click handler that reloads the intimacy list from the start, the same way a pull-to-refresh
 * does, by resetting offset to 0 and calling loadIntimacyList.
 */
package com.obdario.chat.activity;

import android.view.View;

class IntimacyListResetClickListener implements View.OnClickListener {
    final IntimacyListActivity activity;

    IntimacyListResetClickListener(IntimacyListActivity intimacyListActivity) {
        this.activity = intimacyListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.offset = 0;
        activity.loadIntimacyList();
    }
}

/*
 * List item handler that stops and hides callStatusText, then calls resetCallState, whichever item
 * was clicked. Position and id are ignored.
 */
package com.obdario.chat.activity;

import android.view.View;
import android.widget.AdapterView;

class NewChatPopupDismissListener implements AdapterView.OnItemClickListener {
    final NewChatActivity activity;

    NewChatPopupDismissListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        activity.callStatusText.clearAnimation();
        activity.callStatusText.setVisibility(8);
        activity.resetCallState();
    }
}

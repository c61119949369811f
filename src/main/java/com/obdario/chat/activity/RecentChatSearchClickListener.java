/*
 * Opens MessageSearchActivity from the recent chat screen and records a Relationship event with
 * EventTracker on each click.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.control.tools.EventTracker;

class RecentChatSearchClickListener implements View.OnClickListener {
    final RecentChatActivityNew activity;

    RecentChatSearchClickListener(RecentChatActivityNew recentChatActivityNew) {
        this.activity = recentChatActivityNew;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, MessageSearchActivity.class));
        EventTracker.onEvent("Relationship");
    }
}

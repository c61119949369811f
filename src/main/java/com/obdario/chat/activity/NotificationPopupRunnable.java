/*
 * Shows the notification dialog when the activity says it should, first saving the timestamp given
 * at construction under time_notification_popup.
 */
package com.obdario.chat.activity;

import android.content.Context;

import com.obdario.common.dialog.NotificationDialog;

class NotificationPopupRunnable implements Runnable {
    final RecentChatActivityNew activity;
    final Context context;
    final long timestamp;

    NotificationPopupRunnable(RecentChatActivityNew recentChatActivityNew, long j, Context context2) {
        this.activity = recentChatActivityNew;
        this.timestamp = j;
        this.context = context2;
    }

    @Override
    public void run() {
        if (this.activity.shouldShowNotificationPopup()) {
            // The time is stored only on runs that go on to show the dialog.
            com.google.android.gms.common.internal.AppPrefs.putLong("time_notification_popup", this.timestamp);
            new NotificationDialog(this.context).show();
        }
    }
}

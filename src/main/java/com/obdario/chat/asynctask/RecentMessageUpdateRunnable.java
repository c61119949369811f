package com.obdario.chat.asynctask;

import com.obdario.chat.entity.RecentMessage;

/**
 * Keeps the message passed at construction and hands it to AppPrefs.notifyRecentMessageChanged when run.
 */
class RecentMessageUpdateRunnable implements Runnable {

    final RecentMessage data;

    RecentMessageUpdateRunnable(SendGiftIntentService service, RecentMessage data) {
        this.data = data;
    }

    @Override
    public void run() {
        com.google.android.gms.common.internal.AppPrefs.notifyRecentMessageChanged(this.data);
    }
}

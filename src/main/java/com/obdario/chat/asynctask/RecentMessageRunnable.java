package com.obdario.chat.asynctask;

import com.obdario.chat.entity.RecentMessage;

/**
 * Keeps the message passed at construction and hands it to AppPrefs.notifyRecentMessageChanged when run.
 */
class RecentMessageRunnable implements Runnable {

    final RecentMessage data;

    RecentMessageRunnable(SendGiftIntentService service, RecentMessage data) {
        this.data = data;
    }

    @Override
    public void run() {
        com.google.android.gms.common.internal.AppPrefs.notifyRecentMessageChanged(this.data);
    }
}

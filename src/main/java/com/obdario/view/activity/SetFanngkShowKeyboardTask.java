package com.obdario.view.activity;

import com.google.android.gms.common.internal.AppPrefs;

/**
 * Runnable that passes the activity and its contactEdit field to AppPrefs.showKeyboard.
 */
class SetFanngkShowKeyboardTask implements Runnable {
    final SetFanngkActivity activity;

    SetFanngkShowKeyboardTask(SetFanngkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppPrefs.showKeyboard(activity, activity.contactEdit);
    }
}

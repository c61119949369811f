package com.obdario.view.activity;

import com.google.android.gms.common.internal.c_2;

/**
 * Runnable that passes the activity and its contactEdit field to c_2.showKeyboard.
 */
class SetFanngkShowKeyboardTask implements Runnable {
    final SetFanngkActivity activity;

    SetFanngkShowKeyboardTask(SetFanngkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        c_2.showKeyboard(activity, activity.contactEdit);
    }
}

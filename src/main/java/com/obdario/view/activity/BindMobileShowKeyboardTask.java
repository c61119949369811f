package com.obdario.view.activity;

import com.google.android.gms.common.internal.c_2;

/**
 * Runnable that passes the activity and its mobileEdit field to c_2.showKeyboard.
 */
class BindMobileShowKeyboardTask implements Runnable {
    final BindMobileActivity activity;

    BindMobileShowKeyboardTask(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        c_2.showKeyboard(activity, activity.mobileEdit);
    }
}

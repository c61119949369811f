package com.obdario.view.activity;

import com.google.android.gms.common.internal.AppPrefs;

/**
 * Runnable that passes the activity and its mobileEdit field to AppPrefs.showKeyboard.
 */
class BindMobileShowKeyboardTask implements Runnable {
    final BindMobileActivity activity;

    BindMobileShowKeyboardTask(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppPrefs.showKeyboard(activity, activity.mobileEdit);
    }
}

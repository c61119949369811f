package com.obdario.login.activity;

/**
 * When run, calls AppPrefs.showKeyboard with the activity and et_invitecode. As a Runnable it can be posted to
 * run later.
 */
class ShowKeyboardRunnable implements Runnable {
    final UserDetailActivity detailActivity;
    ShowKeyboardRunnable(UserDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void run() {
        com.google.android.gms.common.internal.AppPrefs.showKeyboard(detailActivity, detailActivity.et_invitecode);
    }
}

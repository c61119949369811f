package com.obdario.chat.activity;

/**
 * Runnable that calls AppPrefs.showKeyboard with the activity and its edit text once it is run.
 */
class GiftDetailRefreshRunnable implements Runnable {
    final GiftDetailActivity activity;

    GiftDetailRefreshRunnable(GiftDetailActivity giftDetailActivity) {
        this.activity = giftDetailActivity;
    }

    @Override
    public void run() {
        com.google.android.gms.common.internal.AppPrefs.showKeyboard(activity, activity.editText);
    }
}

package com.obdario.chat.activity;

/**
 * Runnable that calls c_2.showKeyboard with the activity and its edit text once it is run.
 */
class GiftDetailRefreshRunnable implements Runnable {
    final GiftDetailActivity activity;

    GiftDetailRefreshRunnable(GiftDetailActivity giftDetailActivity) {
        this.activity = giftDetailActivity;
    }

    @Override
    public void run() {
        com.google.android.gms.common.internal.c_2.showKeyboard(activity, activity.editText);
    }
}

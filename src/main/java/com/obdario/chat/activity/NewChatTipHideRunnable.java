/*
 * Runnable that hides enteringFrameLayout when run, the same as NewChatTipHideDelayRunnable.
 */
package com.obdario.chat.activity;

class NewChatTipHideRunnable implements Runnable {
    final NewChatActivity activity;

    NewChatTipHideRunnable(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void run() {
        activity.enteringFrameLayout.setVisibility(8);
    }
}

/*
 * Runnable that hides enteringFrameLayout (GONE) when run.
 */
package com.obdario.chat.activity;

class NewChatTipHideDelayRunnable implements Runnable {
    final NewChatActivity activity;

    NewChatTipHideDelayRunnable(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void run() {
        activity.enteringFrameLayout.setVisibility(8);
    }
}

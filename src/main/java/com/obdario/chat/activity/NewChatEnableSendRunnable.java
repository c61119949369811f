/*
 * Runnable that only turns the activity's callButton back on when run.
 */
package com.obdario.chat.activity;

class NewChatEnableSendRunnable implements Runnable {
    final NewChatActivity activity;

    NewChatEnableSendRunnable(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void run() {
        activity.callButton.setEnabled(true);
    }
}

/*
 * Runnable that moves the message list selection to the bottom; it passes getBottom to
 * setSelection as the position.
 */
package com.obdario.chat.activity;

class NewChatScrollToBottomRunnable implements Runnable {
    final NewChatActivity activity;

    NewChatScrollToBottomRunnable(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void run() {
        activity.messageList.setSelection(activity.messageList.getBottom());
    }
}

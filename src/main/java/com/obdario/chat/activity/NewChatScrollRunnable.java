/*
 * Runnable that smoothly scrolls the message list by the gap between two captured offsets.
 */
package com.obdario.chat.activity;

class NewChatScrollRunnable implements Runnable {
    final NewChatActivity activity;
    final int targetY;
    final int currentY;


    NewChatScrollRunnable(NewChatActivity newChatActivity, int targetY, int currentY) {
        this.activity = newChatActivity;
        this.targetY = targetY;
        this.currentY = currentY;
    }

    @Override
    public void run() {
        // The distance is targetY − currentY over 300 ms. For example, 500 and 200 scroll by 300
        // px, and a negative result scrolls the other way.
        this.activity.messageList.smoothScrollBy(this.targetY - this.currentY, 300);
    }
}

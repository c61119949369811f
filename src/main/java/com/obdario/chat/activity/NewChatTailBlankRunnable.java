/*
 * Runnable that sizes the blank space at the list tail, applies the header and footer layout
 * params, jumps to the bottom and re-enables auto scroll.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.log.Logger;

class NewChatTailBlankRunnable implements Runnable {
    final NewChatActivity activity;

    NewChatTailBlankRunnable(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void run() {
        // With integer division, a 1000 px list and maxRetryCount 200 give a 400 px placeholder.
        activity.bottomLayoutParams.height = (activity.messageList.getHeight() - NewChatActivity.maxRetryCount) / 2;
        activity.headerView.setLayoutParams(activity.headerLayoutParams);
        activity.bottomPlaceholder.setLayoutParams(activity.bottomLayoutParams);
        activity.messageList.setSelection(activity.messageList.getBottom());
        Logger.debugWithTag("NewChatActivity", "scollListToTail_resetTailBlankHeight__setSelection");
        // Auto scroll is turned back on only after the list has been positioned.
        activity.setAutoScroll(true);
    }
}

/*
 * Runnable posted by ConfirmDialogListener that hands the listener's gifts and target id to
 * sendGiftMessages, skipping a null gift list.
 */
package com.obdario.view.activity;

class DelayedGiftSender implements Runnable {

    final ConfirmDialogListener listener;
    DelayedGiftSender(final ConfirmDialogListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        if (listener.gifts != null) {
            this.listener.activity.sendGiftMessages(this.listener.gifts, this.listener.toUserid);
        }
    }
}

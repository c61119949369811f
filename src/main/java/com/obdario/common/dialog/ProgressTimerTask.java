package com.obdario.common.dialog;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread. It only posts a message, so that the view updates happen
 * on the dialog's handler thread.
 */
class ProgressTimerTask extends TimerTask {
    final LoadingDialog2 dialog;

    ProgressTimerTask(LoadingDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Message msg = dialog.handler.obtainMessage();
        msg.what = 1;
        dialog.handler.sendMessage(msg);
    }
}

/*
 * Each timer tick reads the service's current call time and posts it to the service's timeHandler
 * as a message with what = 1, so the handler receives it rather than the timer thread.
 */
package com.obdario.common.service;

import android.os.Message;

import java.util.TimerTask;

class CallTimerTask extends TimerTask {

    final AudioChatService service;

    CallTimerTask(AudioChatService obj) {
        super();
        service = obj;
    }

    @Override
    public void run() {
        Message msg = service.timeHandler.obtainMessage();
        msg.what = 1;
        msg.obj = service.callStateHelper.getCallTime(false);
        service.timeHandler.sendMessage(msg);
    }
}

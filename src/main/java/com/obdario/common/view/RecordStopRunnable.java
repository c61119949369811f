/*
 * Stops the shared VoiceRecorder's recording; the constructor ignores its argument.
 */
package com.obdario.common.view;

import app.audio.VoiceRecorder;

class RecordStopRunnable implements Runnable {
    RecordStopRunnable(CustonRecordView customRecord) {

    }

    @Override
    public void run() {
        //停止录音
        VoiceRecorder.getInstance().stopRecording();
    }
}

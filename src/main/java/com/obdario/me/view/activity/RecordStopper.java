/*
 * Runnable that stops the shared VoiceRecorder; the activity argument is ignored, and any
 * exception from stopping is logged with a recording tag instead of being thrown.
 */
package com.obdario.me.view.activity;

import app.audio.VoiceRecorder;
import app.text.builder.util.StringBuilderUtils;

class RecordStopper implements Runnable {

    RecordStopper(UserSignatureAudioActivity activity) {}

    @Override
    public void run() {
        try {
            VoiceRecorder.getInstance().stopRecording();
        } catch (Exception e) {
            StringBuilderUtils.logExceptionTag(e, StringBuilderUtils.newBuilderOne("Recorder.getInstance().stopRecord() 异常"), "录音");
        }
    }
}

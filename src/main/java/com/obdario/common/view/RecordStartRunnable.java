/*
 * Starts a new voice recording on the shared VoiceRecorder and turns its callbacks into messages
 * on the record view's handler. Progress updates store the elapsed millis in recordMillis and post
 * the formatted duration. On finish, a recording longer than one second is posted with its file
 * path; anything else shows the microphone permission dialog.
 */
package com.obdario.common.view;

import app.audio.VoiceRecorder;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.util.TimeFormatUtil;

class RecordStartRunnable implements Runnable {
    final CustonRecordView recordView;

    RecordStartRunnable(CustonRecordView customRecord) {
        recordView = customRecord;
    }

    @Override
    public void run() {
        // Stops any earlier recording before the listener is swapped and a new recording is
        // started.
        VoiceRecorder.getInstance().stopRecording();
        //录音进度回调
        VoiceRecorder.getInstance().setListener(new VoiceRecorder.RecordListener() {
            @Override
            public void onProgress(long timeLine) {
                //录音进度
                if (recordView.timeText != null) {
                    recordView.recordMillis = timeLine;
                    // Integer division: 1999 ms gives 1 second, so several progress calls can fall
                    // in the same second and send message 13 or 16 more than once.
                    long recordSeconds = recordView.recordMillis / 1000;
                    //发送录音时长
                    recordView.handler.sendMessage(recordView.handler.obtainMessage(6, TimeFormatUtil.formatDuration(recordSeconds)));
                    if (recordSeconds == 1) {
                        recordView.handler.sendMessage(recordView.handler.obtainMessage(13, true));
                    } else if (recordSeconds == 180) {
                        recordView.handler.sendMessage(recordView.handler.obtainMessage(16, false));
                    }
                }
            }

            @Override
            public void onFinished(String filePath, boolean success) {
                //录音结束
                if (success) {
                    // recordMillis holds the last progress value, so a recording of 1000 ms or
                    // less counts as failed and gets the same dialog as a failed recording.
                    if (recordView.recordMillis > 1000) {
                        recordView.handler.sendMessage(recordView.handler.obtainMessage(12, new Object[]{filePath, recordView.recordMillis}));
                        recordView.handler.sendMessage(recordView.handler.obtainMessage(14, "LOADING"));
                    } else {
                        ImageUtils.showPermissionDialog(recordView.context, 2, new StringBuilder("星语需要获取麦克风权限，才能录音。").append(!AppUtils.isManufacturer(5) ? "\n\n请在设置-应用-星语-权限中开启相关权限" : "\n\n请在安全中心-应用权限管理-星语-权限中开启相关权限").toString(), null);
                    }
                } else {
                    ImageUtils.showPermissionDialog(recordView.context, 2, new StringBuilder("星语需要获取麦克风权限，才能录音。").append(!AppUtils.isManufacturer(5) ? "\n\n请在设置-应用-星语-权限中开启相关权限" : "\n\n请在安全中心-应用权限管理-星语-权限中开启相关权限").toString(), null);
                }
            }
        });
        VoiceRecorder.getInstance().startRecording();
    }
}

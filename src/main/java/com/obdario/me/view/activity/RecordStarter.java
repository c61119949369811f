/*
 * Runnable that registers a listener on the shared VoiceRecorder and then starts recording; the
 * listener is set first so that callbacks from this run reach it. onFinished forwards a successful
 * result to the activity's messageHandler as message 3, and on failure shows a permission dialog.
 * onProgress updates elapsedMillis and posts message 4 with the formatted whole seconds. It also
 * posts message 6 once the whole seconds reach maxRecordTime.
 */
package com.obdario.me.view.activity;

import android.os.Message;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.util.TimeFormatUtil;

import app.audio.VoiceRecorder;
import app.text.builder.util.StringBuilderUtils;

class RecordStarter implements Runnable {
    final UserSignatureAudioActivity activity;

    RecordStarter(UserSignatureAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VoiceRecorder.getInstance().setListener(new VoiceRecorder.RecordListener() {
            @Override
            public void onFinished(String voicePatch, boolean succ) {
                if (succ) {
                    // The Object array pairs the recorded path with elapsedMillis as last set by
                    // onProgress, so the handler gets the duration alongside the file.
                    Message msg = activity.messageHandler.obtainMessage(3, new Object[]{voicePatch, activity.elapsedMillis});
                    activity.messageHandler.sendMessage(msg);
                } else {
                    // Uses request code 2, while PermissionObserver uses 1. The settings hint
                    // appended to the message depends on AppUtils.isManufacturer(5).
                    ImageUtils.showPermissionDialog(activity, 2, StringBuilderUtils.newBuilderOne("星语需要获取麦克风权限，才能录音。")
                            .append(AppUtils.isManufacturer(5) ?
                                    "\n\n请在安全中心-应用权限管理-星语-权限中开启相关权限" :
                                    "\n\n请在设置-应用-星语-权限中开启相关权限")
                        .toString(), null);
                }
            }

            @Override
            public void onProgress(long totalTime) {
                activity.elapsedMillis = totalTime;
                // Integer division truncates to whole seconds, e.g. 59999 ms gives 59.
                long currentTime = activity.elapsedMillis / 1000;
                Message msg = activity.messageHandler.obtainMessage(4, TimeFormatUtil.formatTime(currentTime));
                activity.messageHandler.sendMessage(msg);
                Logger.debugWithTag(activity.TAG, StringBuilderUtils.newBuilderOne("mTotalTime:").append(activity.elapsedMillis).toString());
                // Compares whole seconds. With maxRecordTime 60000, every progress callback from
                // 60000 ms onward posts message 6; no flag limits it to one.
                if (currentTime >= activity.maxRecordTime / 1000) {
                    Message cmsg = activity.messageHandler.obtainMessage(6);
                    activity.messageHandler.sendMessage(cmsg);
                }
            }
        });
        VoiceRecorder.getInstance().startRecording();
    }
}

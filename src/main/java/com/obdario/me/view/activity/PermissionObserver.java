/*
 * Observer for the result of a microphone permission request; only onNext does work. A true item
 * confirms the record permission, using the activity's cached flag or AudioPermissionChecker. It
 * then acts on the activity's state: it stops an active recording, defers while encoding, plays an
 * existing voicePath, or starts a new recording. A false item, or a failed check, clears
 * hasRecordPermission and shows the RECORD_AUDIO permission dialog.
 */
package com.obdario.me.view.activity;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.util.AudioPermissionChecker;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;

import base.android.app.util.CollectionUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class PermissionObserver implements Observer {
    final UserSignatureAudioActivity activity;

    PermissionObserver(UserSignatureAudioActivity activity) {
        this.activity = activity;
    }

    public void onSubscribe(Disposable disposable) {
    }

    public void onNext(Object o) {
        // Starts from the cached flag, so AudioPermissionChecker runs only when no earlier grant
        // was recorded.
        boolean allowAudio = activity.hasRecordPermission;
        // The emitted item is cast to Boolean; a false item goes straight to the denial branch at
        // the bottom.
        if ((Boolean) o) {
            Logger.errorWithTag(activity.TAG, "allowAudio:" + allowAudio);
            if (!allowAudio) {
                allowAudio = AudioPermissionChecker.canRecordAudio();
            }

            if (allowAudio) {
                activity.hasRecordPermission = true;
                // While checkAudioChatBusy reports true, nothing starts or stops, even though the
                // permission has just been recorded.
                if (!CommonUtils.checkAudioChatBusy()) {
                    // Branch order decides the action. An active recording is stopped first; then
                    // a true deferIfEncoding(3) ends handling; then an existing voicePath is
                    // played. Only when none of these apply does a new recording start.
                    if (activity.isRecording) {
                        Logger.debugWithTag(activity.TAG, "isRecording");
                        // isRecording is cleared before message 8 is posted and recording is
                        // toggled off, so a repeated emission takes a later branch instead.
                        activity.isRecording = false;
                        activity.messageHandler.sendEmptyMessage(8);
                        activity.toggleRecording(false);
                    } else if (activity.deferIfEncoding(3)) {
                        Logger.errorWithTag(activity.TAG, "弹出？");
                    } else if (CollectionUtils.isNotEmpty(activity.voicePath)) {
                        Logger.debugWithTag(activity.TAG, "开始播放录音");
                        activity.playVoice();
                    } else {
                        Logger.errorWithTag(activity.TAG, "开始新的录音");
                        activity.toggleRecording(true);
                    }
                }
            } else {
                // Both denial paths reset the flag and show the same dialog with request code 1,
                // so the next emission has to run the checker again.
                activity.hasRecordPermission = false;
                ImageUtils.showPermissionDialog(activity, 1, "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
            }
        } else {
            activity.hasRecordPermission = false;
            ImageUtils.showPermissionDialog(activity, 1, "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
        }

    }

    public void onError(Throwable throwable) {
    }

    public void onComplete() {
    }
}

/*
 * Reacts to a Boolean emitted by an RxJava stream about microphone access: a true value schedules
 * the fragment's delayed task through ContentFragment.postDelayedTask, and a false value opens the
 * permission-settings dialog for RECORD_AUDIO.
 */
package com.obdario.live.streaming.Fragment;

import android.Manifest;

import com.obdario.common.util.AudioPermissionChecker;
import com.obdario.common.util.ImageUtils;
import com.obdario.live.player.activity.PlaybackActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class RecordPermissionObserver implements Observer<Boolean> {
    /**
     * Host fragment. Its activity decides the branch and hosts the dialog, and it is passed to the
     * static delayed-task helper.
     */
    final ContentFragment fragment;

    RecordPermissionObserver(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean aBoolean) {
        // A false value skips every other check and goes straight to the settings dialog.
        if (aBoolean.booleanValue()) {
            // Only inside a PlaybackActivity is the emitted value checked again with
            // AudioPermissionChecker.canRecordAudio(). Other hosts rely on the emitted value
            // alone.
            if (fragment.getActivity() instanceof PlaybackActivity) {
                fragment.getActivity();
                if (AudioPermissionChecker.canRecordAudio()) {
                    ContentFragment.postDelayedTask(fragment);
                } else {
                    ImageUtils.showPermissionDialog(fragment.getActivity(), 1, "爱聊需要获取麦克风权限，才能录音。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                }
            } else {
                ContentFragment.postDelayedTask(fragment);
            }
        } else {
            ImageUtils.showPermissionDialog(fragment.getActivity(), 1, "爱聊需要获取麦克风权限，才能录音。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
        }
    }

    /**
     * Errors and completion are ignored, so a failed stream neither shows a dialog nor posts the
     * task.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}

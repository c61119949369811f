/*
 * Receives the result of a permission request as an RxJava Observer and then either starts a video
 * call or explains what is missing. onNext expects a Boolean. When it is true, onNext calls
 * startCall on the activity with the stored user.
 */
package com.obdario.match.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.obdario.common.util.ImageUtils;
import com.obdario.user.model.UserInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class VideoTalkPermissionObserver implements Observer {

    final BoyVideoTalkSearchingActivity activity;
    final UserInfo info;

    VideoTalkPermissionObserver(BoyVideoTalkSearchingActivity activity, UserInfo userInfo) {
        this.activity = activity;
        this.info = userInfo;
    }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        if ((boolean) o == true) {
            activity.startCall(info);
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            ImageUtils.showPermissionDialog(activity,1, "爱聊需要获取照相机权限。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
        } else {
            ImageUtils.showPermissionDialog(activity,1, "爱聊需要获取麦克风权限，才能录音。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}

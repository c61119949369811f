/*
 * Receives a permission-request result from an RxJava stream as a Boolean. true opens the beauty
 * settings. false shows a permission-settings dialog whose message depends on whether the camera
 * permission is still missing. onSubscribe, onError and onComplete do nothing.
 */
package com.obdario.more.view;

import androidx.core.content.ContextCompat;

import com.obdario.common.util.ImageUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 权限请求结果观察者
 */
class MoreSettingPermissionObserver implements Observer {
    final MoreSettingActivity this$0;

    MoreSettingPermissionObserver(MoreSettingActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        if (((Boolean) o).booleanValue()) {
            this.this$0.openBeautySettings();
        } else if (ContextCompat.checkSelfPermission(this.this$0, "android.permission.CAMERA") != 0) {
            ImageUtils.showPermissionDialog(this.this$0, 1, "爱聊需要获取照相机权限。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
        } else {
            ImageUtils.showPermissionDialog(this.this$0, 1, "爱聊需要获取麦克风权限，才能录音。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}

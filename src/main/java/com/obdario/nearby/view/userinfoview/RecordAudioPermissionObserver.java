/*
 * Receives the result of a microphone permission request. It either starts an audio call or shows
 * a dialog asking the user to grant the permission in settings.
 */
package com.obdario.nearby.view.userinfoview;

import com.obdario.common.util.ImageUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

// 录音权限监听
class RecordAudioPermissionObserver implements Observer {
    final UserinfoBottomView bottomView;

    RecordAudioPermissionObserver(UserinfoBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object b) {
        // The item is cast to Boolean, so a null or non-Boolean value throws instead of reaching
        // either branch.
        if ((Boolean) b) {
            bottomView.startAudioCall();
        } else {
            ImageUtils.showPermissionDialog(bottomView.getContext(), 1, "爱聊需要获取麦克风权限，才能打电话。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}

/*
 * Handles the result of an RxJava permission request for a user info bottom view. A true value
 * starts a video call, and a false value shows a settings dialog chosen by which permission is
 * still missing.
 */
package com.obdario.nearby.view.userinfoview;

import android.Manifest;

import androidx.core.content.ContextCompat;

import com.obdario.common.util.ImageUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class PermissionObserver implements Observer {

    final UserinfoBottomView bottomView;

    PermissionObserver(UserinfoBottomView view) {
        bottomView = view;
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        if ((Boolean) o) {
            bottomView.startVideoCall();
        } else if (ContextCompat.checkSelfPermission(bottomView.getContext(), Manifest.permission.CAMERA) != 0) {
            ImageUtils.showPermissionDialog(bottomView.getContext(), 1, "悦谈需要获取照相机权限。\n\n请在设置-应用-悦谈-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
        } else {
            ImageUtils.showPermissionDialog(bottomView.getContext(), 1, "悦谈需要获取麦克风权限，才能录音。\n\n请在设置-应用-悦谈-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}

/*
 * Receives the RECORD_AUDIO permission answer for RecordActivity: a grant starts recording on the
 * activity's SoundManager, and a refusal shows a permission dialog with instructions. The
 * subscription, error and completion callbacks do nothing.
 */
package com.obdario.me.view.activity;

import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class RecordPermissionObserver implements Observer {

    final RecordActivity activity;

    RecordPermissionObserver(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object permission) {
        // Each emission is unboxed as a Boolean grant flag; on refusal, AppUtils.isManufacturer(5)
        // picks which of two instruction texts ends the dialog message.
        if ((Boolean) permission) {
            // 权限开启
            activity.recorder.startRecording();
        } else {
            // 权限未开启
            ImageUtils.showPermissionDialog(activity,2,

                    new StringBuilder("示例应用需要获取麦克风权限，才能录音。")
                            .append(AppUtils.isManufacturer(5)
                                    ? "\n\n请在安全中心-应用权限管理-示例应用-权限中开启相关权限"
                                    : "\n\n请在设置-应用-示例应用-权限中开启相关权限")
                            .toString(),
                    null);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}

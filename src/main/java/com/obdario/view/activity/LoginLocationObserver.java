/*
 * Receives a location-permission result on the login screen. If permission is granted, it
 * broadcasts the action that starts the location refresh of user info. If it is denied, it shows
 * the location-permission dialog only when the system will no longer show a rationale.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.core.constants.BroadcastActions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LoginLocationObserver implements Observer {
    final LoginNewActivity activity;

    LoginLocationObserver(LoginNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        // Each emitted item must be a non-null Boolean, since the if statement unboxes it.
        Boolean granted = (Boolean) o;
        Logger.debugWithTag(activity.TAG, "getLocation===" + granted);
        if (granted) {
            ApplicationBase.context.sendBroadcast(new Intent(BroadcastActions.moreSetRefreshUserInfoBaiduLocationStartAction));
        } else {
            // After a denial, shouldShowRequestPermissionRationale is false when the system will
            // not ask again. So the dialog appears then, not after an ordinary refusal.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                CommonUtils.showLocationPermissionDialog(activity);
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}

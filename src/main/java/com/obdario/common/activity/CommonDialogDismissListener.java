/*
 * Runs when the dialog shown by CommonDialogActivity is dismissed. It first resets AdSdkHelper's
 * cached ad bean to null, then finishes that activity, so dismissing the dialog also closes the
 * screen that hosts it.
 */
package com.obdario.common.activity;

import android.content.DialogInterface;

import com.obdario.adsdk.AdSdkHelper;
import com.obdario.view.model.bean.AdVideoBean;

/**
 * Clears the ad bean and finishes {@link CommonDialogActivity} on dismiss.
 */
class CommonDialogDismissListener implements DialogInterface.OnDismissListener {

    final CommonDialogActivity activity;

    CommonDialogDismissListener(CommonDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdSdkHelper.setCachedAdBean((AdVideoBean) null);
        this.activity.finish();
    }
}

/*
 * Dialog listener for MeActivity: the two-argument onAction opens the picture selector with
 * ApplicationBase.getMaxImageSize() as both size arguments, whatever action is reported, and the
 * one-argument variant does nothing.
 */
package com.obdario.me.view.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;

class MeDialogListener implements BaseDialog.DialogListener {

    final MeActivity activity;

    MeDialogListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action, Object storage) {
        int maxImageSize = ApplicationBase.getMaxImageSize();
        ImageUtils.openPictureSelector(activity, maxImageSize, maxImageSize);
    }

    @Override
    public void onAction(int action) {
    }
}

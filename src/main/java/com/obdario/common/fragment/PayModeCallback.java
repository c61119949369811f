/*
 * Listener that records each selected pay type into the dialog's payMode field, so the latest
 * selection wins.
 */
package com.obdario.common.fragment;

import com.obdario.common.model.binder.PayModeBinder;

class PayModeCallback implements PayModeBinder.OnPayModeSelectListener {
    final RechargeFragmentDialog dialog;

    PayModeCallback(RechargeFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPaySelected(String payType) {
        this.dialog.payMode = payType;
    }
}

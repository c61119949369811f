/*
 * Handles the recharge tip dialog for CircleGiftMultiView. Confirming opens RechargeCoinsActivity
 * from the view's context and ignores the string passed in; cancelling does nothing.
 */
package com.obdario.chat.view;

import android.content.Intent;

import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.more.view.RechargeCoinsActivity;

/**
 * @des 充值提示框回调
 */
class RechargeTipCallback implements LiveTipsFragmentDialog.TipsListener {
    final CircleGiftMultiView   multiView;

    RechargeTipCallback(CircleGiftMultiView circleGiftMultiView) {
        this.multiView = circleGiftMultiView;
    }

    @Override
    public void onConfirm(String str) {
        // The Intent carries no NEW_TASK flag, so multiView.context needs to be an Activity
        // context for startActivity.
        Intent intent = new Intent(multiView.context, RechargeCoinsActivity.class);
        multiView.context.startActivity(intent);
    }

    @Override
    public void cancel() {

    }
}

/*
 * Handles the accost-tips dialog. Confirming closes it, records that the tip was shown, and then
 * sends the accost through the bottom view. Cancelling does nothing.
 */
package com.obdario.nearby.view.userinfoview;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.live.view.ChatTipsFragmentDialog;

/**
 * 搭讪提醒对话框监听
 */
class AccostTipsDialogListener implements ChatTipsFragmentDialog.ChatTipsListener {
    final UserinfoBottomView bottomView;
    final ChatTipsFragmentDialog tipsDialog;

    AccostTipsDialogListener(UserinfoBottomView bottomView, ChatTipsFragmentDialog tipsDialog) {
        this.bottomView = bottomView;
        this.tipsDialog = tipsDialog;
    }

    @Override
    public void onConfirm(String phone) {
        tipsDialog.dismiss();
        // The key includes the current user id, so each logged-in account keeps its own shown
        // flag.
        com.google.android.gms.common.internal.AppPrefs.putBoolean("popedAccostTips" + UserConfig.getInstance().getUserId(), true);
        bottomView.sendAccost(bottomView.accostInfo);
    }

    @Override
    public void cancel() {

    }
}

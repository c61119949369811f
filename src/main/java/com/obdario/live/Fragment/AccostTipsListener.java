/*
 * Shows a confirmation dialog's two outcomes for an accost gift in the video room. Confirming
 * dismisses the dialog, reapplies system UI flag 2 on the room's gift layout, records that the
 * tips were shown for this user, and sends the gift; cancelling only reapplies the UI flag.
 */
package com.obdario.live.Fragment;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.live.view.ChatTipsFragmentDialog;

class AccostTipsListener implements com.obdario.live.view.ChatTipsFragmentDialog.ChatTipsListener {
    AccostTipsListener(SVideoRoomView roomView, ChatTipsFragmentDialog dialog) {
        this.roomView = roomView;
        this.dialog = dialog;
    }
    final SVideoRoomView roomView;

    final ChatTipsFragmentDialog dialog;

    @Override
    public void onConfirm(String remindContent) {
        this.dialog.dismiss();
        this.roomView.giftLayout.setSystemUiVisibility(2);
        // The preference key has the current user id appended, so each account on the device keeps
        // its own shown flag.
        AppPrefs.putBoolean("popedAccostTips" + UserConfig.getInstance().getUserId(), true);
        // Runs last, after the dialog is gone, and sends the room's current accostInfo.
        this.roomView.sendAccostGift(this.roomView.accostInfo);
    }

    @Override
    public void cancel() {
        this.roomView.giftLayout.setSystemUiVisibility(2);
    }
}

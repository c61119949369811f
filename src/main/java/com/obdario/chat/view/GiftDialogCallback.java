/*
 * Dialog listener for CircleGiftMultiView's tip dialog. The one-argument onAction clears
 * tipsShowing; the two-argument form does nothing.
 */
package com.obdario.chat.view;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * @des 提示对话框确认
 */
class GiftDialogCallback implements BaseDialog.DialogListener {
    /**
     * 礼物连击视图
     */
    final CircleGiftMultiView   multiView;

    GiftDialogCallback(CircleGiftMultiView multiView) {
        this.multiView = multiView;
    }

    @Override
    public void onAction(int btnType) {
        // btnType is not read, so every button resets the flag.
        multiView.tipsShowing = false;
    }

    @Override
    public void onAction(int btnType, Object objParams) {

    }
}

/*
 * Button callbacks for a custom dialog: confirm, left and right.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

/**
 * 自定义弹窗按钮的点击回调：确定、左边按钮、右边按钮。
 */
public interface OnCustomDialogListener {

    void onClickOK();

    void onClickLeftButton();

    void onClickRightButton();
}

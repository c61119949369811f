package com.obdario.control.tools;

import android.content.Context;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.ConfirmDialog;

/**
 * 服务器下发的按钮弹窗（同 DialogButtonHandler）；dialog 为刚弹出的确认框
 */
public class ButtonDialogHelper extends DialogButtonHandler {

    public ConfirmDialog dialog;

    @Override
    public void showDialog(Context context, int code, String userId, DialogButton button) {
        super.showDialog(context, code, userId, button);
        dialog = confirmDialog;
    }
}

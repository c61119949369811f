/*
 * Adds a single DialogButton to the common response fields.
 */
package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 收听他人语音签名的返回；不允许收听时 dialog 为要弹出的对话框
 */
public class RelateSignSoundBean extends BaseBean {

    /**
     * Null unless the response carried a dialog, so check it before showing anything.
     */
    private DialogButton dialog;

    public DialogButton getDialog() { return dialog; }
    public void setDialog(DialogButton dialog) { this.dialog = dialog; }
}

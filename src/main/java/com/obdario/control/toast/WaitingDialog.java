package com.obdario.control.toast;

import android.content.Context;

/**
 * 等待对话框（同 PopupDialog）
 */
public class WaitingDialog extends PopupDialog {

    public WaitingDialog(Context context) {
        super(context);
    }
}

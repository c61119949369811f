package com.obdario.control.toast;

import android.content.Context;

/**
 * 等待对话框（同 LoadingDialog）
 */
public class WaitingDialog extends LoadingDialog {

    public WaitingDialog(Context context) {
        super(context);
    }
}

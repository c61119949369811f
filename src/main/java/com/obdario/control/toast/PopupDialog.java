package com.obdario.control.toast;

import android.content.Context;

/**
 * 等待对话框（同 LoadingDialog）
 */
public class PopupDialog extends LoadingDialog {

    public PopupDialog(Context context) {
        super(context);
    }
}

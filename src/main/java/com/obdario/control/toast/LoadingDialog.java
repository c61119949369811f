package com.obdario.control.toast;

import android.content.Context;

/**
 * 等待对话框（同 PopupDialog）
 */
public class LoadingDialog extends PopupDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}

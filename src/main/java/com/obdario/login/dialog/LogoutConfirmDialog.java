package com.obdario.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.ms.rensavio.R;

/**
 * Asks whether to leave the unfinished sign-up and log out. Confirm tells the listener
 * (onAction(1, null)); cancel only closes the dialog.
 */
public class LogoutConfirmDialog extends BaseDialog {

    public LogoutConfirmDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_logout_confirm);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_ok) {
            if (listener != null) {
                listener.onAction(1, null);
            }
        } else {
            dismiss();
        }
    }
}

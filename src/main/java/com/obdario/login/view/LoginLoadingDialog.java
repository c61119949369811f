/*
 * A waiting dialog that sets its layout in the constructor and cannot be cancelled by the user, so
 * the caller must dismiss it.
 */
package com.obdario.login.view;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ms.rensavio.R;

/**
 * Waiting dialog shown while the one-click login runs.
 */
public class LoginLoadingDialog extends Dialog {

    public LoginLoadingDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        setContentView(R.layout.login_dialog_loading);
        setCancelable(false);
    }
}

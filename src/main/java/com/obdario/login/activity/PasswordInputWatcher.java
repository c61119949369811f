/*
 * Watches the main password field of LoginEnterPasswordActivity and drives both next buttons from
 * its length. The confirm button in reset mode is therefore gated by this field, not by the
 * confirmation field. It also toggles the clear icon and the underline colour, and caps the text
 * at 12 characters.
 */
package com.obdario.login.activity;

import android.text.Editable;
import android.view.View;

import com.obdario.common.util.AppUtil;
import com.ms.rensavio.R;

class PasswordInputWatcher extends AppUtil {
    final LoginEnterPasswordActivity passwordActivity;
    PasswordInputWatcher(LoginEnterPasswordActivity passwordActivity) {
        this.passwordActivity = passwordActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            passwordActivity.clearPasswordButton.setVisibility(View.VISIBLE);
            // From 6 characters both buttons are enabled and blue; for example, 5 characters leave
            // them disabled and grey while the underline is already blue.
            boolean enabled = s.length() >= 6;
            passwordActivity.nextButton.setEnabled(enabled);
            passwordActivity.nextButton.setTextColor(enabled ? passwordActivity.getResources().getColor(R.color.skinColorBlue) : passwordActivity.getResources().getColor(R.color.theme_666666));
            passwordActivity.nextEnsureButton.setEnabled(enabled);
            passwordActivity.nextEnsureButton.setTextColor(enabled ? passwordActivity.getResources().getColor(R.color.skinColorBlue) : passwordActivity.getResources().getColor(R.color.theme_666666));
            passwordActivity.bottomLine.setBackgroundColor(passwordActivity.getResources().getColor(R.color.skinColorBlue));
            // Trimming calls setText on passwordInput itself, which runs this watcher again with
            // 12 characters; that pass keeps the buttons enabled and does not trim again.
            if (s.length() > 12) {
                passwordActivity.passwordInput.setText(s.toString().substring(0, 12));
                passwordActivity.passwordInput.setSelection(passwordActivity.passwordInput.getText().toString().length());
            }
        } else {

            passwordActivity.nextButton.setTextColor(passwordActivity.getResources().getColor(R.color.theme_666666));
            passwordActivity.nextEnsureButton.setTextColor(passwordActivity.getResources().getColor(R.color.theme_666666));
            passwordActivity.bottomLine.setBackgroundColor(passwordActivity.getResources().getColor(R.color.color_b3b3b3));

            passwordActivity.nextButton.setEnabled(false);
            passwordActivity.nextEnsureButton.setEnabled(false);

            passwordActivity.clearPasswordButton.setVisibility(View.GONE);
        }
    }
}

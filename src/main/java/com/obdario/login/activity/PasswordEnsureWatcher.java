/*
 * Watches the confirmation field of LoginEnterPasswordActivity. Non-empty text shows its clear
 * icon and turns its underline blue; empty text hides the icon and greys the line. Neither next
 * button is touched here, since both follow the first password field.
 */
package com.obdario.login.activity;

import android.text.Editable;
import android.view.View;

import com.obdario.common.util.AppUtil;
import com.ms.rensavio.R;

class PasswordEnsureWatcher extends AppUtil {
    final LoginEnterPasswordActivity passwordActivity;
    PasswordEnsureWatcher(LoginEnterPasswordActivity passwordActivity) {
        this.passwordActivity = passwordActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            passwordActivity.clearEnsureButton.setVisibility(View.VISIBLE);
            passwordActivity.bottomEnsureLine.setBackgroundColor(passwordActivity.getResources().getColor(R.color.skinColorBlue));
            // A 13th character trims the field back to 12 and moves the cursor to the end; the
            // rewrite runs this watcher again with 12 characters, which stops there.
            if (s.length() > 12) {
                passwordActivity.passwordEnsureInput.setText(s.toString().substring(0, 12));
                passwordActivity.passwordEnsureInput.setSelection(passwordActivity.passwordEnsureInput.getText().toString().length());
            }
        } else {
            passwordActivity.clearEnsureButton.setVisibility(View.GONE);
            passwordActivity.bottomEnsureLine.setBackgroundColor(passwordActivity.getResources().getColor(R.color.color_b3b3b3));
        }
    }
}

/*
 * Watches a field on LoginActivity and keeps its clear button, next button and underline in step
 * with the text. The next button is enabled and blue from 6 characters; an empty field greys
 * everything and hides the clear button.
 */
package com.obdario.login.activity;

import android.text.Editable;
import android.view.View;

import com.obdario.common.util.AppUtil;
import com.ms.rensavio.R;

class LoginPasswordWatcher extends AppUtil {
    final LoginActivity loginActivity;
    LoginPasswordWatcher(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            loginActivity.clearButton.setVisibility(View.VISIBLE);
            // For example, 5 characters show the clear icon and the blue underline but leave next
            // disabled and grey.
            boolean enable = s.length() >= 6;
            loginActivity.nextButton.setEnabled(enable);
            loginActivity.nextButton.setTextColor(enable ? loginActivity.getResources().getColor(R.color.skinColorBlue) : loginActivity.getResources().getColor(R.color.theme_666666));
            loginActivity.bottomView.setBackgroundColor(loginActivity.getResources().getColor(R.color.skinColorBlue));

            // Past 15 characters, mobileInput is set to the first 15 characters of this text, and
            // the cursor is moved to its end.
            if (s.length() > 15) {
                loginActivity.mobileInput.setText(s.toString().substring(0,15));
                loginActivity.mobileInput.setSelection(loginActivity.mobileInput.getText().toString().length());
            }
        } else {
            loginActivity.clearButton.setVisibility(View.GONE);
            loginActivity.nextButton.setEnabled(false);

            loginActivity.nextButton.setTextColor(loginActivity.getResources().getColor(R.color.theme_666666));
            loginActivity.bottomView.setBackgroundColor(loginActivity.getResources().getColor(R.color.color_b3b3b3));
        }
    }
}

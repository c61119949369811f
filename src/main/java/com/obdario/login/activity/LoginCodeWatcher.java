/*
 * Watches the verification-code field of LoginEnterCodeActivity and toggles its clear button and
 * colours. When the text is exactly 4 characters, it stores the code and starts the step chosen by
 * codeType. Typing a fifth character does not run the step again, because only a length of 4
 * matches.
 */
package com.obdario.login.activity;

import android.text.Editable;
import android.view.View;

import com.obdario.common.util.AppUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.view.asynctask.QuickLoginAsyncTask;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.ms.rensavio.R;

class LoginCodeWatcher extends AppUtil {
    final LoginEnterCodeActivity codeActivity;
    LoginCodeWatcher(LoginEnterCodeActivity codeActivity) {
        this.codeActivity = codeActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            codeActivity.clearButton.setVisibility(View.VISIBLE);

            boolean enable = s.length() > 0;
            codeActivity.nextButton.setTextColor(enable ? codeActivity.getResources().getColor(R.color.skinColorBlue) : codeActivity.getResources().getColor(R.color.theme_666666));
            codeActivity.bottomView.setBackgroundColor(codeActivity.getResources().getColor(R.color.skinColorBlue));

            // codeType 2 runs VerifyCodeComparisonAsyncTask with ("", username, "2", code), 1
            // calls registerUser() and 3 runs QuickLoginAsyncTask with the code; any other
            // codeType only stores verifyCode.
            if (s.length() == 4) {
                codeActivity.verifyCode = s.toString();
                if (codeActivity.codeType == 2) { //找回密码
                    codeActivity.showProgress();
                    new VerifyCodeComparisonAsyncTask(codeActivity).execute("", codeActivity.username, "2", codeActivity.verifyCode);
                } else if (codeActivity.codeType == 1) { //注册
                    codeActivity.registerUser();
                } else if (codeActivity.codeType == 3) { //手机号快速登录
                    codeActivity.showProgress();
                    // LoginEnterPasswordActivity opens the code screen with type_code 3, and the
                    // typed password as key_password, when a password login returns errno 101.
                    new QuickLoginAsyncTask(codeActivity,codeActivity.verifyCode).execute("", codeActivity.username, StringUtils.emptyIfNull(codeActivity.keyPassword));
                }
            }
        } else {
            codeActivity.clearButton.setVisibility(View.GONE);

            codeActivity.nextButton.setTextColor(codeActivity.getResources().getColor(R.color.theme_666666));
            codeActivity.bottomView.setBackgroundColor(codeActivity.getResources().getColor(R.color.color_b3b3b3));
        }
    }
}

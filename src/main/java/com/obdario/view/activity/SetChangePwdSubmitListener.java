/*
 * Checks the change-password form step by step and calls changePassword only when every check
 * passes. Each failed check shows one toast and returns, so only the first problem is reported.
 */
package com.obdario.view.activity;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.http.NetworkUtil;
import com.obdario.view.custom.ModifyPwdView;

class SetChangePwdSubmitListener implements ModifyPwdView.ModifyPwdListener {
    final SetChangePWDActivity activity;

    SetChangePwdSubmitListener(SetChangePWDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnModifyPwdClick(String oldPwd, String newPwd, String confirmPwd) {
        if (StringUtils.isNullString(oldPwd)) {
            activity.showToast2("请输入旧密码");
            return;
        }
        if (StringUtils.isNullString(newPwd)) {
            activity.showToast2("请输入新密码");
            return;
        }
        // New passwords of 8 to 12 characters pass; a 7- or 13-character password is rejected
        // here.
        if (StringUtils.emptyIfNull(newPwd).length() < 8 || StringUtils.emptyIfNull(newPwd).length() > 12) {
            activity.showToast2("输入新密码必须为8-12位");
            return;
        }

        if (StringUtils.isNullString(confirmPwd)) {
            activity.showToast2("请再次输入新密码");
            return;
        }
        // The comparison is exact and case-sensitive, so "Abcdefgh" and "abcdefgh" do not match.
        if (!StringUtils.emptyIfNull(newPwd).equals(confirmPwd)) {
            activity.showToast2("两次输入密码不一致，请重新输入");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            // AppPrefs.hideKeyboard gets the new-password field before the toast is shown.
            AppPrefs.hideKeyboard(activity, activity.newPwdView.pwdEditText);
            activity.showToast2("网络不可用，密码设置失败");
            return;
        }
        // This is reached only after all checks pass; the old and new values are passed through
        // emptyIfNull.
        activity.changePassword(StringUtils.emptyIfNull(oldPwd), StringUtils.emptyIfNull(newPwd));
    }
}

/*
 * Checks that userInfo has a nickname and then a birthday. It then submits through trySubmit when
 * isUpdated is set, or simply finishes when nothing changed.
 */
package com.obdario.view.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdario.control.util.ToastUtil;

class UserBaseInfoSubmitClickListener implements View.OnClickListener {
    final UserBaseInfoActivity activity;

    UserBaseInfoSubmitClickListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramAnonymousView) {
        if (TextUtils.isEmpty(this.activity.userInfo.getNickname())) {
            ToastUtil.showToast("昵称不能为空");
            return;
        }
        if (TextUtils.isEmpty(this.activity.userInfo.getBirthday())) {
            ToastUtil.showToast("生日不能为空");
            return;
        }
        // trySubmit takes the place of finish here, so whether the screen closes after submitting
        // is up to that method.
        if (this.activity.isUpdated) {
            this.activity.trySubmit();
            return;
        }
        this.activity.finish();
    }
}

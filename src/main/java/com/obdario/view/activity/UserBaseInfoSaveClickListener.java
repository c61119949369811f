/*
 * Closes the base-info screen only after checking that userInfo has a nickname and a birthday,
 * showing a toast for the first one missing. It never calls trySubmit.
 */
package com.obdario.view.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdario.control.util.ToastUtil;

class UserBaseInfoSaveClickListener implements View.OnClickListener {
    final UserBaseInfoActivity activity;

    UserBaseInfoSaveClickListener(UserBaseInfoActivity activity) {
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
        this.activity.finish();
    }
}

/*
 * Validates the chosen apply-limit option on submit and, when it passes, asks the activity to exit
 * with code 1. For the '自定义' option it checks the wealth and charm values against 0 to 50 and
 * shows a toast instead of exiting on failure.
 */
package com.obdario.family.activity;

import android.view.View;

import com.rensavio.android.sdk.toast.ToastUtils;

class ApplyLimitSubmitClickListener implements View.OnClickListener {
    final ApplyLimit4FamilyActivity activity;

    ApplyLimitSubmitClickListener(ApplyLimit4FamilyActivity applyLimit4FamilyActivity) {
        this.activity = applyLimit4FamilyActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // With no option selected the click does nothing; any option other than '自定义' skips the
        // range check and reaches handleExit(1).
        if (this.activity.selectedBean != null) {
            if ("自定义".equals(this.activity.selectedBean.getTitle())) {
                // Passes when both values lie in 0..50, or when one does and the other is
                // negative: wealth 10 with charm -1 (empty) passes, while wealth 10 with charm 60,
                // or both at -1, shows the toast.
                if ((this.activity.selectedBean.getWealthValue() >= 0 && this.activity.selectedBean.getWealthValue() <= 50) || (this.activity.selectedBean.getCharmValue() >= 0 && this.activity.selectedBean.getCharmValue() <= 50)) {
                    if (this.activity.selectedBean.getWealthValue() >= 0 && this.activity.selectedBean.getWealthValue() <= 50 && this.activity.selectedBean.getCharmValue() > 50) {
                        ToastUtils.showBottom("请输入0~50内的整数");
                        return;
                    } else if (this.activity.selectedBean.getWealthValue() > 50 && this.activity.selectedBean.getCharmValue() >= 0 && this.activity.selectedBean.getCharmValue() <= 50) {
                        ToastUtils.showBottom("请输入0~50内的整数");
                        return;
                    }
                } else {
                    ToastUtils.showBottom("请输入0~50内的整数");
                    return;
                }
            } else {
                "允许任何人申请加入".equals(this.activity.selectedBean.getTitle());
            }
            this.activity.handleExit(1);
        }
    }
}

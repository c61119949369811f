/*
 * Stores the chosen income option as the user's marriage-income condition, with the same name and
 * value taken from the helper's other-options list. It then shows the choice via handler message
 * 30 and submits the change.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.presenter.filter.SearchOptionsHelper;
import com.obdario.user.model.UserInfo;

class MarriageIncomePickListener implements SearchOptionsHelper.OptionsSelectListener {
    final UserBaseInfoActivity activity;

    MarriageIncomePickListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    public void onOptionsSelected(Object paramAnonymousObject, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, View paramAnonymousView) {
        // The picker's second and third indexes are ignored, and a first index out of range skips
        // the whole update.
        if (SearchOptionsHelper.getInstance().getOtherOptions().size() > paramAnonymousInt1) {
            String str = (String) SearchOptionsHelper.getInstance().getOtherOptions().get(paramAnonymousInt1);
            this.activity.sendHandlerMessage(30, str);
            this.activity.dismissLoadingDialog();
            // The condition holder is created on first use so the setters below do not meet a
            // null.
            if (this.activity.userInfo.getMarriage_conditions().getMarriage_income() == null) {
                this.activity.userInfo.getMarriage_conditions().setMarriage_income(new UserInfo.MarriageCondition.MarriageConditionData());
            }
            this.activity.userInfo.getMarriage_conditions().getMarriage_income().setName(str);
            this.activity.userInfo.getMarriage_conditions().getMarriage_income().setValue(str);
            activity.markUpdatedAndSubmit();
        }
    }
}

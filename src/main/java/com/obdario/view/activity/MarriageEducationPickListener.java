/*
 * Stores the chosen education option as the user's marriage-education condition, using the same
 * string for both name and value. It then shows the choice via handler message 29 and submits the
 * change.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.presenter.filter.SearchOptionsHelper;
import com.obdario.user.model.UserInfo;

class MarriageEducationPickListener implements SearchOptionsHelper.OptionsSelectListener {
    final UserBaseInfoActivity activity;

    MarriageEducationPickListener(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    public void onOptionsSelected(Object paramAnonymousObject, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3, View paramAnonymousView) {
        // Only the first index is used. An index beyond the single-option list leaves everything
        // unchanged, including the loading dialog.
        if (SearchOptionsHelper.getInstance().getSingleOptions().size() > paramAnonymousInt1) {
            String str = (String) SearchOptionsHelper.getInstance().getSingleOptions().get(paramAnonymousInt1);
            this.activity.sendHandlerMessage(29, str);
            this.activity.dismissLoadingDialog();
            // The condition holder is created when missing so the two setters below have a target.
            if (this.activity.userInfo.getMarriage_conditions().getMarriage_education() == null) {
                this.activity.userInfo.getMarriage_conditions().setMarriage_education(new UserInfo.MarriageCondition.MarriageConditionData());
            }
            this.activity.userInfo.getMarriage_conditions().getMarriage_education().setName(str);
            this.activity.userInfo.getMarriage_conditions().getMarriage_education().setValue(str);
            this.activity.markUpdatedAndSubmit();
        }
    }
}

/*
 * Reacts to a tap on one apply-limit option. It records the tapped bean on the activity, then for
 * the '自定义' option it opens the wealth/charm entry area with the stored numbers filled in and the
 * keyboard up; for any other option it closes that area and the keyboard.
 */
package com.obdario.family.activity;

import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.adapter.binder.ApplyLimit4FamilyBinder;
import com.google.android.gms.common.internal.AppPrefs;

class ApplyLimitItemClickListener implements ApplyLimit4FamilyBinder.OnApplyLimit4FamilyClickListener {
    final ApplyLimit4FamilyActivity activity;

    ApplyLimitItemClickListener(ApplyLimit4FamilyActivity applyLimit4FamilyActivity) {
        this.activity = applyLimit4FamilyActivity;
    }

    @Override // com.obdario.family.adapter.binder.ApplyLimit4FamilyBinder.OnApplyLimit4FamilyClickListener
    public void onApplyLimit4FamilyClick(ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean applyLimit4FamilyBean) {
        // Stored before anything else so the submit handler later validates the option just
        // tapped.
        this.activity.selectedBean = applyLimit4FamilyBean;
        // emptyIfNull lets a bean with a null title fall into the non-custom branch instead of
        // failing.
        if ("自定义".equals(StringUtils.emptyIfNull(applyLimit4FamilyBean.getTitle()))) {
            this.activity.familyLimitLayout.setVisibility(0);
            // -1 marks an unset value, so an empty value leaves the field blank instead of showing
            // -1.
            if (-1 != applyLimit4FamilyBean.getWealthValue()) {
                this.activity.wealthEdit.setText(String.valueOf(applyLimit4FamilyBean.getWealthValue()));
            }
            if (-1 != applyLimit4FamilyBean.getCharmValue()) {
                this.activity.charmEdit.setText(String.valueOf(applyLimit4FamilyBean.getCharmValue()));
            }
            this.activity.wealthEdit.requestFocus();
            AppPrefs.showKeyboard(ApplicationBase.instance, this.activity.wealthEdit);
            return;
        }
        this.activity.familyLimitLayout.setVisibility(8);
        AppPrefs.hideKeyboard(ApplicationBase.instance, this.activity.wealthEdit);
    }
}

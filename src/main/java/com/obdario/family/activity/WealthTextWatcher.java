/*
 * Text watcher for the wealth field: after each edit it logs the length and stores the parsed
 * number as the selected apply-limit bean's wealth value.
 */
package com.obdario.family.activity;

import android.text.Editable;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.util.AppUtil;
import app.text.CommonUtils;

class WealthTextWatcher extends AppUtil {
    final ApplyLimit4FamilyActivity activity;

    WealthTextWatcher(ApplyLimit4FamilyActivity applyLimit4FamilyActivity) {
        this.activity = applyLimit4FamilyActivity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        Logger.debugWithTag("ApplyLimit4FamilyActivity", CommonUtils.newBuilderOne("et_num_wealth==").append(editable.length()).toString());
        // Does nothing until an option is selected. Empty text stores -1 and '25' stores 25, while
        // text beyond int range such as '99999999999' throws, is ignored and keeps the old value.
        if (this.activity.selectedBean != null) {
            try {
                this.activity.selectedBean.setWealthValue(editable.length() > 0 ? Integer.parseInt(editable.toString()) : -1);
            } catch (NumberFormatException unused) {
            }
        }
    }
}

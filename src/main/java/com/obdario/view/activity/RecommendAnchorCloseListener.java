/*
 * Closes the recommend screen. It logs "YF_close" for the "sendmsg" type, and when the choice box
 * is ticked it saves the "notPopBatchAccost" flag to AppPrefs before finishing.
 */
package com.obdario.view.activity;

import android.view.View;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.EventTracker;

class RecommendAnchorCloseListener implements View.OnClickListener {
    final NewRecommendAnchorActivity activity;

    RecommendAnchorCloseListener(NewRecommendAnchorActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramAnonymousView) {
        if ((StringUtils.isNotNullString(this.activity.type)) && ("sendmsg".equals(this.activity.type))) {
            EventTracker.onEvent("YF_close");
        }
        // The flag is only ever set to true here; an unticked box does not clear an earlier true.
        if (this.activity.choiceCheckBox.isChecked()) {
            AppPrefs.putBoolean("notPopBatchAccost", true);
        }
        this.activity.finish();
    }
}

/*
 * On the "sendmsg" screen type, logs "YF_check" the first time the choice checkbox is ticked. It
 * then marks choiceChecked on any change.
 */
package com.obdario.view.activity;

import android.widget.CompoundButton;

import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.EventTracker;

class RecommendAnchorCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NewRecommendAnchorActivity activity;

    RecommendAnchorCheckListener(NewRecommendAnchorActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean) {
        if ((StringUtils.isNotNullString(this.activity.type)) && ("sendmsg".equals(this.activity.type)) && (paramAnonymousBoolean) && (!this.activity.choiceChecked)) {
            EventTracker.onEvent("YF_check");
        }
        // This flag is set after the check, so later toggles, ticked or not, log nothing.
        this.activity.choiceChecked = true;
    }
}

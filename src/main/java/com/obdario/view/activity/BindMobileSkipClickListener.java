/*
 * Skip handler for mobile binding: it stores two per-user flags and then closes the activity.
 */
package com.obdario.view.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;

class BindMobileSkipClickListener implements View.OnClickListener {
    final BindMobileActivity activity;

    BindMobileSkipClickListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both keys end with the current user id, so the flags apply to that user only. For user
        // id 42 this key is common_key_bind_mobile_showed_42.
        PreferenceHelper.getInstance().putInt("common_key_bind_mobile_showed_" + UserConfig.getInstance().getUserId(), 1);
        PreferenceHelper.getInstance().putInt("common_key_sip_bind_mobile_show_" + UserConfig.getInstance().getUserId(), 0);
        activity.finish();
    }
}

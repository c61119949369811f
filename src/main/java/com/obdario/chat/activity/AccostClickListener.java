/*
 * Throttles the accost action for the current user: a click acts only once the configured interval
 * has passed since a stored per-user timestamp, and otherwise shows a tip. This listener only
 * reads the timestamp.
 */
package com.obdario.chat.activity;

import android.view.View;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

import base.app.common.util.CollectionUtils;

class AccostClickListener implements View.OnClickListener {
    final RecentChatActivityNew activity;

    AccostClickListener(RecentChatActivityNew activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        long tampTime = PreferenceHelper.getInstance().getLong2("common_key_click_accost_timestamp_" + UserConfig.getInstance().getUserId());
        // The interval config is in seconds, so "120" means 120000 ms. An unparsable value gives
        // zero, so any positive elapsed time passes.
        if (System.currentTimeMillis() - tampTime > StringUtils.parseLongOrZero(ApplicationBase.getMsgListCfg().getAccost_interval_time()) * 1000L) {
            // Accost type "2" goes to checkRecommend; every other value, null included, opens the
            // dialog.
            if ("2".equals(ApplicationBase.getMsgListCfg().getAccost_type())) {
                activity.checkRecommend();
            } else {
                activity.showAccostDialog();
            }
        } else {
            if (CollectionUtils.isNotEmpty(ApplicationBase.getMsgListCfg().getAccost_interval_tips())) {
                ToastUtils.showBottom(ApplicationBase.getMsgListCfg().getAccost_interval_tips());
            } else {
                // Used when the configured tip is empty.
                ToastUtils.showBottom("速配中，请2分钟后再试");
            }
        }
    }
}

/*
 * Runnable that computes the two panel heights used by NewChatBottomInputListener. It must run
 * before either panel opens, or both heights are still 0.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.app.SdkConfig;
import com.obdario.common.util.AppUtils;
import com.ms.rensavio.R;
import com.rensavio.android.sdk.log.Logger;

class NewChatLayoutInitRunnable implements Runnable {
    final NewChatActivity activity;

    NewChatLayoutInitRunnable(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void run() {
        Logger.debugWithTag("NewChatActivity", "bottomHeight:" + activity.bottomInputView.getHeight());
        // getDimension returns pixels as a float; the cast truncates it.
        activity.maxCallHeight = (int) activity.getResources().getDimension(R.dimen.common_emoji_pannel_height);
        // 203 dp becomes pixels for the device, e.g. 406 at a density of 2.
        activity.minCallHeight = AppUtils.dpToPx(SdkConfig.appContext, 203.0f);
    }
}

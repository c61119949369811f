/*
 * Hides the gift long-press tip when a long press is released and writes false to
 * KEY_LONG_PRESS_TIP_BOOLEAN; a cancelled press changes nothing.
 */
package com.obdario.chat.activity;

import com.rensavio.android.data.prefs.PrefsHelper;
import com.obdario.chat.view.GiftLongPressView;

class GiftLongPressTipListener implements GiftLongPressView.LongPressCallback {
    final NewChatActivity activity;

    @Override
    public void onPressCancel() {
    }

    GiftLongPressTipListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onPressRelease() {
        PrefsHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
        this.activity.giftTipLayout.setVisibility(8);
    }
}

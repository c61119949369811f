/*
 * Maps GiftLongPressView gestures onto CircleGiftMultiView's sending state. A click sends once
 * through clickSend. A long press saves multiClickNum in defaultMultiNum, replaces it with
 * sendGiftNumberLimit and posts delayRunnable after sendGiftDelay ms. A cancel removes that
 * runnable, restores the saved count and rewrites countText.
 */
package com.obdario.chat.view;

import base.text.builder.util.StringBuilderUtils;
import com.rensavio.android.sdk.log.Logger;

/**
 * @des 送礼按钮的点击与长按回调
 */
class GiftLongPressCallback implements GiftLongPressView.LongPressListener {
    /**
     * 礼物连击视图
     */
    final CircleGiftMultiView   multiView;

    GiftLongPressCallback(CircleGiftMultiView multiView) {
        this.multiView = multiView;
    }

    @Override
    public void onClick() {
        multiView.clickSend();
        Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", "连击送礼物", false);
    }

    @Override
    public void onPressRelease() {
        Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", "长按送礼物开始", false);
        if (multiView.onSendGiftPressListener != null) {
            multiView.onSendGiftPressListener.onPressRelease();
        }
        multiView.sending = true;
        // Repeated sending needs both a non-zero limit and a non-zero delay; otherwise sending is
        // reset at once and nothing is scheduled. Example: with limit 10 and delay 300,
        // multiClickNum becomes "10" and delayRunnable is posted 300 ms later.
        if (multiView.sendGiftNumberLimit != 0 && multiView.sendGiftDelay != 0) {
            // Saves the single-click count so that onPressCancel can put it back.
            multiView.defaultMultiNum = multiView.multiClickNum;
            multiView.multiClickNum = String.valueOf(multiView.sendGiftNumberLimit);
            multiView.handler.postDelayed(multiView.delayRunnable, multiView.sendGiftDelay);
        } else {
            multiView.sending = false;
        }
    }

    @Override
    public void onPressCancel() {
        Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", "长按送礼物结束", false);
        multiView.sending = false;
        // Removes any pending delayRunnable so no further repeat is scheduled.
        multiView.handler.removeCallbacks(multiView.delayRunnable);
        multiView.multiClickNum = multiView.defaultMultiNum;
        StringBuilderUtils.logTagged(StringBuilderUtils.newBuilderOne("单击送的礼物个数:"), multiView.multiClickNum, "CircleGiftMultiView");
        if (multiView.countText != null) {
            // Shows the restored count as "x" followed by the number, for example "x1" for a count
            // of 1.
            multiView.countText.setText(StringBuilderUtils.newBuilderOne("x").append(multiView.multiClickNum).toString());
        }
    }
}

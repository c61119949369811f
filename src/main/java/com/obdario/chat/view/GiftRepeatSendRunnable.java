/*
 * One step of a long-press send on CircleGiftMultiView. While sending is true, each run shows "x"
 * followed by sendGiftNumberLimit in countText, sends once through clickSend and reposts
 * delayRunnable after sendGiftDelay ms. Once a press cancel has set sending to false, a run only
 * logs and the chain ends.
 */
package com.obdario.chat.view;

import base.text.builder.util.StringBuilderUtils;
import com.rensavio.android.sdk.log.Logger;

/**
 * @des 长按时重复发送礼物
 */
class GiftRepeatSendRunnable implements Runnable {
    /**
     * 礼物连击视图
     */
    final CircleGiftMultiView   multiView;

    GiftRepeatSendRunnable(CircleGiftMultiView circleGiftMultiView) {
        this.multiView = circleGiftMultiView;
    }

    @Override
    public void run() {
        String text = StringBuilderUtils.appendToString(StringBuilderUtils.newBuilderOne("run 长按触发： sendGift-").append(multiView.sending).append("，")
                .append(multiView.sendGiftDelay).append("毫秒之后发送礼物一次，一次发礼物"), multiView.sendGiftNumberLimit, "个");
        Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", text, false);
        // The flag ends the loop even if a run starts after the cancel; with a delay of 300, sends
        // repeat about every 300 ms until the flag turns false.
        if (multiView.sending) {
            Logger.debugBusinessReport("CircleGiftMultiView", "送礼物", StringBuilderUtils.newBuilderOne("multiClickNumBack:").append(multiView.defaultMultiNum).append(",multiClickNum:").append(multiView.multiClickNum).toString(), false);
            if (multiView.countText != null) {
                StringBuilderUtils.setTextAppended(StringBuilderUtils.newBuilderOne("x"), multiView.sendGiftNumberLimit, multiView.countText);
            }
            multiView.clickSend();
            // Reschedules delayRunnable, the same runnable that onPressCancel removes.
            multiView.handler.postDelayed(multiView.delayRunnable, multiView.sendGiftDelay);
        }
    }
}

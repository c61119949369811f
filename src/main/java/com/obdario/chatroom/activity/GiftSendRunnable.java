/*
 * Sends one repeat of gifts: while isKeyboardShown is true, it sets the gift fragment's count to
 * giftSendNum, sends, restarts the countdown bar, animates the count label and reposts
 * pendingRunnable after bottomLaneCount ms. With bottomLaneCount 300 and giftSendNum 5, each run
 * sends 5 gifts 300 ms after the last. The loop ends when the flag is false or the callback is
 * removed, as onPressCancel does.
 */
package com.obdario.chatroom.activity;

import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;

class GiftSendRunnable implements Runnable {
    final ChatRoomChatActivity chatActivity;

    GiftSendRunnable(ChatRoomChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void run() {
        Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", CommonUtils.appendIntStr(CommonUtils.newBuilderOne("run 长按触发").append(this.chatActivity.bottomLaneCount).append("毫秒之后发送礼物一次，一次发礼物"), this.chatActivity.giftSendNum, "个"), false);
        if (this.chatActivity.isKeyboardShown) {
            this.chatActivity.giftFragment.setGiftNum(String.valueOf(this.chatActivity.giftSendNum));
            this.chatActivity.giftFragment.sendGift();
            this.chatActivity.countdownProgressbar.restart();
            this.chatActivity.playScaleAnimation(this.chatActivity.giftCountView);
            this.chatActivity.uiHandler.postDelayed(this.chatActivity.pendingRunnable, this.chatActivity.bottomLaneCount);
        }
    }
}

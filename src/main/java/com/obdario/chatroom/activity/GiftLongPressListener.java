/*
 * Drives repeated gift sending on ChatRoomChatActivity, using that activity's isKeyboardShown
 * field as the repeat flag read by the posted runnable. onPressRelease saves the current gift
 * count, sets the flag and posts pendingRunnable on uiHandler after bottomLaneCount milliseconds.
 * onPressCancel clears the flag, removes that callback and restores the saved count to the
 * fragment and the count label. onClick sends once.
 */
package com.obdario.chatroom.activity;

import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.live.Fragment.GiftChatRoomFragment;

class GiftLongPressListener implements GiftLongPressView.LongPressListener {
    final ChatRoomChatActivity chatActivity;

    GiftLongPressListener(ChatRoomChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onPressCancel() {
        this.chatActivity.isKeyboardShown = false;
        this.chatActivity.uiHandler.removeCallbacks(this.chatActivity.pendingRunnable);
        GiftChatRoomFragment fragment = this.chatActivity.giftFragment;
        fragment.setGiftNum(fragment.getMultiSendNum());
        Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", "单击送的礼物个数:" + fragment.getGiftNum(), false);
        if (this.chatActivity.giftCountView != null) {
            this.chatActivity.giftCountView.setText(CommonUtils.newBuilderOne("x").append(fragment.getGiftNum()).toString());
        }
    }

    @Override
    public void onPressRelease() {
        this.chatActivity.isKeyboardShown = true;
        // A zero giftSendNum or zero bottomLaneCount means no repeat, so the flag is dropped and
        // nothing is posted.
        if (this.chatActivity.giftSendNum == 0 || this.chatActivity.bottomLaneCount == 0) {
            this.chatActivity.isKeyboardShown = false;
            return;
        }

        GiftChatRoomFragment fragment = this.chatActivity.giftFragment;
        // While the fragment has isSendTips set, repeating is not started.
        if (fragment.isSendTips) {
            this.chatActivity.isKeyboardShown = false;
            return;
        }

        // For example, a gift count of "10" is saved here. GiftSendRunnable then overwrites the
        // count with giftSendNum, and onPressCancel puts "10" back and shows "x10".
        fragment.setMultiSendNum(fragment.getGiftNum());
        Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", "长按送的礼物个数:" + fragment.getMultiClickCount() + "，单击个数：" + fragment.getMultiSendNum(), false);
        // 按间隔重复发送礼物
        this.chatActivity.uiHandler.postDelayed(this.chatActivity.pendingRunnable, this.chatActivity.bottomLaneCount);
    }

    @Override
    public void onClick() {
        GiftChatRoomFragment fragment = this.chatActivity.giftFragment;
        if (fragment != null) {
            fragment.isSendTips = false;
            fragment.sendGift();
            this.chatActivity.countdownProgressbar.restart();
            this.chatActivity.playScaleAnimation(this.chatActivity.giftCountView);
        }
    }
}

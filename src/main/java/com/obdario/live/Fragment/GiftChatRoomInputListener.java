/*
 * After a 350 ms delay, applies a gift count typed into the number input dialog to the chat room
 * gift panel. It stores the count, shows it, restarts the gift timer and reselects the gift.
 */
package com.obdario.live.Fragment;

import com.obdario.common.util.StringUtils;
import com.obdario.live.view.GiftNumInputFragmentDialog;

/**
 * 礼物数量输入监听
 */
class GiftChatRoomInputListener implements GiftNumInputFragmentDialog.GiftNumListener {
    final GiftChatRoomFragment fragment;

    GiftChatRoomInputListener(GiftChatRoomFragment giftChatRoomFragment) {
        this.fragment = giftChatRoomFragment;
    }

    @Override
    public void onNumConfirmed(String number) {
        // 延迟
        fragment.tv_gift_number.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Input that StringUtils.isNullString rejects is dropped, and the panel keeps its
                // previous count.
                if (StringUtils.isNullString(number)) {
                    return;
                }
                fragment.giftNum = number;
                fragment.tv_gift_number.setText(fragment.giftNum);
                fragment.resetGiftTimer();
                fragment.selectMGift();
            }
        }, 350);
    }
}

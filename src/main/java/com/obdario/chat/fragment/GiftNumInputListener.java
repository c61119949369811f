package com.obdario.chat.fragment;

import com.obdario.common.util.StringUtils;
import com.obdario.live.view.GiftNumInputFragmentDialog;

/**
 * 礼物数量输入监听
 */
class GiftNumInputListener implements GiftNumInputFragmentDialog.GiftNumListener {
    final GiftNewChatFragment fragment;

    GiftNumInputListener(GiftNewChatFragment giftNewChatFragment) {
        this.fragment = giftNewChatFragment;
    }

    /**
     * Applied 350 ms later. An empty number is dropped, so giftCount stays the same and nothing
     * is sent.
     */
    @Override
    public void onNumConfirmed(String number) {
        // 延迟
        fragment.giftNumberText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNullString(number)) {
                    return;
                }
                // The countdown is reset before sending, so the new number starts a fresh send.
                fragment.giftCount = number;
                fragment.giftNumberText.setText(fragment.giftCount);
                fragment.resetCountdown();
                fragment.chooseAndSendGift();
            }
        }, 350);
    }
}

package com.obdario.chat.fragment;

import com.obdario.common.util.StringUtils;
import com.obdario.live.view.GiftNumInputFragmentDialog;

/**
 * 礼物数量输入监听
 */
class VideoGiftNumInputListener implements GiftNumInputFragmentDialog.GiftNumListener {
    final VideoGiftFragment fragment;

    VideoGiftNumInputListener(VideoGiftFragment videoGiftFragment) {
        this.fragment = videoGiftFragment;
    }

    /**
     * Applied 350 ms later. An empty number is dropped, so multiClickNum stays the same and
     * nothing is sent.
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
                // The send state is reset before sending, so the new number starts a fresh send.
                fragment.multiClickNum = number;
                fragment.giftNumberText.setText(fragment.multiClickNum);
                fragment.resetSendState();
                fragment.handleSendGift();
            }
        }, 350);
    }
}

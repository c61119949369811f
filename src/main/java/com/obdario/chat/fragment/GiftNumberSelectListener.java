package com.obdario.chat.fragment;

import com.obdario.chat.view.GiftNumberPopup;

import java.util.Map;

/**
 * 礼物数量选择监听
 */
class GiftNumberSelectListener implements GiftNumberPopup.NumberPickListener {
    final GiftNewChatFragment fragment;

    GiftNumberSelectListener(GiftNewChatFragment giftNewChatFragment) {
        this.fragment = giftNewChatFragment;
    }

    @Override
    public void onItemPicked(int i, Object obj) {
        // A null item is the custom entry and opens numeric input.
        if (obj == null) {
            //自定义
            GiftNewChatFragment.showGiftNumInputDialog(fragment);
        } else {
            Map<String, String> item = (Map<String, String>) obj;
            // Picking the current number again keeps the countdown. The popup hides in every
            // case.
            if (!fragment.giftCount.equals(item.get("number"))) {
                fragment.giftCount = item.get("number");
                fragment.giftNumberText.setText(fragment.giftCount);
                fragment.resetCountdown();
            }
        }
        fragment.giftNumberDialog.hide();
    }
}

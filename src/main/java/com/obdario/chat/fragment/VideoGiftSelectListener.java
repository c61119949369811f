package com.obdario.chat.fragment;

import com.obdario.chat.view.GiftNumberPopup;

import java.util.Map;

/**
 * 礼物数量选择监听
 */
class VideoGiftSelectListener implements GiftNumberPopup.NumberPickListener {
    final VideoGiftFragment fragment;

    VideoGiftSelectListener(VideoGiftFragment videoGiftFragment) {
        this.fragment = videoGiftFragment;
    }

    @Override
    public void onItemPicked(int i, Object obj) {
        // A null item is the custom entry and opens numeric input.
        if (obj == null) {
            //自定义
            fragment.showGiftNumInputDialog();
        } else {
            Map<String, String> item = (Map<String, String>) obj;
            // Picking the current number again keeps the send state. The popup hides in every
            // case.
            if (!fragment.multiClickNum.equals(item.get("number"))) {
                fragment.multiClickNum = item.get("number");
                fragment.giftNumberText.setText(fragment.multiClickNum);
                fragment.resetSendState();
            }
        }
        fragment.giftNumDialog.hide();
    }
}

/*
 * Handles a pick from the chat room gift number popup. A null item means the custom entry and
 * opens the number input dialog; otherwise the map's "number" value becomes the count. The popup
 * is hidden in both cases.
 */
package com.obdario.live.Fragment;

import java.util.Map;

import com.obdario.chat.view.GiftNumberPopup;

/**
 * 礼物数量点击事件
 */
class GiftChatRoomNumberListener implements GiftNumberPopup.NumberPickListener {
    final GiftChatRoomFragment fragment;

    GiftChatRoomNumberListener(GiftChatRoomFragment giftChatRoomFragment) {
        this.fragment = giftChatRoomFragment;
    }

    @Override
    public void onItemPicked(int i, Object obj) {
        if (obj == null) {
            //自定义
            GiftChatRoomFragment.showGiftNumInputDialog(fragment);
        } else {
            Map<String, String> item = (Map<String, String>) obj;
            // Picking the count already shown changes nothing, so the gift timer is not restarted.
            if (!fragment.giftNum.equals(item.get("number"))) {
                fragment.giftNum = item.get("number");
                fragment.tv_gift_number.setText(fragment.giftNum);
                fragment.resetGiftTimer();
            }
        }
        fragment.mNumberDialog.hide();
    }
}

/*
 * Handles a pick from GiftFragment's number popup. A null item opens the custom input dialog;
 * otherwise the map's "number" value becomes multiClickNum. The popup is hidden either way.
 */
package com.obdario.live.Fragment;

import java.util.Map;

import com.obdario.chat.view.GiftNumberPopup;

/**
 * 礼物数量监听
 */
class GiftNumberChangeListener implements GiftNumberPopup.NumberPickListener {
    final GiftFragment fragment;

    GiftNumberChangeListener(GiftFragment giftFragment) {
        this.fragment = giftFragment;
    }

    @Override
    public void onItemPicked(int i, Object obj) {
        if (obj == null) {
            //自定义
            fragment.showGiftNumInputDialog();
        } else {
            Map<String, String> item = (Map<String, String>) obj;
            // Re-picking the current count skips the reset, so the send state is left as it is.
            if (!fragment.multiClickNum.equals(item.get("number"))) {
                fragment.multiClickNum = item.get("number");
                fragment.giftNumberText.setText(fragment.multiClickNum);
                fragment.resetSendState();
            }
        }
        fragment.giftNumberDialog.hide();
    }
}

package com.obdario.chat.activity;

import com.obdario.chat.view.GiftNumberPopup;

import java.util.Map;

class GiftDetailDialogCallback implements GiftNumberPopup.NumberPickListener {
    final GiftDetailActivity activity;

    GiftDetailDialogCallback(GiftDetailActivity giftDetailActivity) {
        this.activity = giftDetailActivity;
    }

    @Override
    public void onItemPicked(int i, Object obj) {
        // A null pick is the "other number" entry and opens the number panel. Otherwise the item
        // must be a Map whose "number" is a String.
        if (obj == null) {
            this.activity.showEditPanel();
        } else {
            this.activity.showGiftNumber((String) ((Map) obj).get("number"));
        }
        // The popup hides in both cases.
        this.activity.numberPopup.hide();
    }
}

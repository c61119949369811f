package com.obdario.chat.activity;

import android.text.Editable;

import com.obdario.common.util.DiffCallback;

import me.drakeet.multitype.Items;

class MessageMoreSearchResultConsumer implements io.reactivex.functions.Consumer {
    final MessageMoreSearchActivity activity;
    final Editable searched;

    MessageMoreSearchResultConsumer(MessageMoreSearchActivity messageMoreSearchActivity, Editable searched) {
        this.activity = messageMoreSearchActivity;
        this.searched = searched;
    }

    @Override
    public void accept(Object obj) throws Exception {
        Items items = (Items) obj;
        // The diff runs against the old items before they are replaced. Afterwards searchDone
        // clears searching so new text can start a search.
        DiffCallback.update(activity.items, items, activity.adapter);
        activity.items.clear();
        activity.items.addAll(items);
        activity.searchDone(searched);
    }
}

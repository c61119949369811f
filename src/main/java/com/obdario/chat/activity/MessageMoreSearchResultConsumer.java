package com.obdario.chat.activity;

import com.obdario.common.util.DiffCallback;

import me.drakeet.multitype.Items;

class MessageMoreSearchResultConsumer implements io.reactivex.functions.Consumer {
    final MessageMoreSearchActivity activity;

    MessageMoreSearchResultConsumer(MessageMoreSearchActivity messageMoreSearchActivity) {
        this.activity = messageMoreSearchActivity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        Items items = (Items) obj;
        // The diff runs against the old items before they are replaced. Afterwards searching is
        // cleared so new text can start a search.
        DiffCallback.update(activity.items, items, activity.adapter);
        activity.items.clear();
        activity.items.addAll(items);
        activity.searching = false;
    }
}

/*
 * Long-click handler that forwards event 15 with its position to the adapter's listener. It
 * returns false, so the long click is not consumed.
 */
package com.obdario.chat.adapter;

import android.view.View;

class MessageLongPressListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    final int position;

    MessageLongPressListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public boolean onLongClick(View view) {
        adapter.listener.onEvent(15, Integer.valueOf(position));
        return false;
    }
}

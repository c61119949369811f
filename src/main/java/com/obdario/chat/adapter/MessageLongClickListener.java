/*
 * Long-click handler that sends event 15 with the row position to the adapter's listener, when one
 * is set. It returns false, so the long click is not consumed.
 */
package com.obdario.chat.adapter;

import android.view.View;

class MessageLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    final int position;

    MessageLongClickListener(ChatMessageAdapter chatMessageAdapter, int i) {
        this.adapter = chatMessageAdapter;
        this.position = i;
    }

    public boolean onLongClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onEvent(15, Integer.valueOf(this.position));
        }
        return false;
    }
}

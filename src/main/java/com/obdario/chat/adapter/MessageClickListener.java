/*
 * Click handler for a playable message. It reports events to the adapter's listener and records
 * which position is playing. When nothing plays, it starts playback with event 16, unless a
 * received message is in state 4 or 0. While something plays, clicking another position switches
 * to it. Clicking the playing position clears its play flag, sends event 17 and releases the
 * proximity wake lock.
 */
package com.obdario.chat.adapter;

import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.event.ProximityWakeLockManager;

class MessageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final ChatMessage message;
    final int position;

    MessageClickListener(ChatMessageAdapter chatMessageAdapter, ChatMessage chatMessage, int i) {
        this.adapter = chatMessageAdapter;
        this.message = chatMessage;
        this.position = i;
    }

    public void onClick(View view) {
        if (!this.adapter.activity.playing) {
            // Sent messages can always start. Received ones are skipped in state 4 or 0, and then
            // playingPosition stays unchanged.
            if ((this.message.getState() != 4 && this.message.getState() != 0) || "send".equals(this.message.getMsgSendType())) {
                if (this.adapter.listener != null) {
                    this.adapter.listener.onEvent(16, Integer.valueOf(this.position));
                }
                this.adapter.playingPosition = this.position;
            }
        } else if (this.adapter.playingPosition != this.position) {
            if (this.adapter.listener != null) {
                this.adapter.listener.onEvent(16, Integer.valueOf(this.position));
            }
            this.adapter.playingPosition = this.position;
        } else {
            // Clicking the message that is playing stops it
            if (!(this.adapter.messages == null || this.adapter.messages.get(this.adapter.playingPosition) == null)) {
                ((ChatMessage) this.adapter.messages.get(this.adapter.playingPosition)).setPlayFlag(false);
            }
            if (this.adapter.listener != null) {
                this.adapter.listener.onEvent(17, Integer.valueOf(this.position));
            }
            ProximityWakeLockManager.getInstance().release();
        }
    }
}

/*
 * Reacts to progress and success for one voice message in the chat list, updating both the message
 * and the list adapter. Progress and success both reset playingPosition to -1 and isPlaying to
 * false before redrawing the list. Success also stores the returned string as the message's local
 * file name. It then passes the message and its list position to the activity's message listener
 * through onSoundClick.
 */
package com.obdario.chatroom.activity;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter2;
import com.obdario.common.util.callback.ResultCallback;

class ChatMessageUploadCallback extends ResultCallback {
    final ChatRoomChatActivity.VoiceMessageHandler owner;
    final ChatMessage message;
    final int position;

    ChatMessageUploadCallback(ChatRoomChatActivity.VoiceMessageHandler owner, ChatMessage message, int position) {
        this.owner = owner;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onProgress(int progress) {
        if (this.owner.activity.messageAdapter != null) {
            this.owner.activity.messageAdapter.playingPosition = -1;
        }
        this.owner.activity.isPlaying = false;
        ChatMessage chatMessage = this.message;
        if (chatMessage != null) {
            // State 6 is set while progress is being reported; onSuccess later replaces it with
            // state 5.
            chatMessage.setState(6);
        }
        if (this.owner.activity.messageAdapter != null) {
            this.owner.activity.messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String data) {
        if (this.owner.activity.messageAdapter != null) {
            this.owner.activity.messageAdapter.playingPosition = -1;
        }
        this.owner.activity.isPlaying = false;
        ChatMessage chatMessage = this.message;
        if (chatMessage != null) {
            chatMessage.setState(5);
            // The string delivered to onSuccess becomes the local file name, and the same message
            // object is handed to onSoundClick just below.
            this.message.setLocalFileName(data);
        }
        if (this.owner.activity.messageAdapter != null) {
            this.owner.activity.messageAdapter.notifyDataSetChanged();
        }
        if (this.owner.activity.messageListener != null) {
            ((ChatRoomMessageAdapter2.OnMessageActionListener) this.owner.activity.messageListener).onSoundClick(this.message, this.position, this.owner.activity.messageAdapter);
        }
    }

    @Override
    public void onFailure(int error) {
    }
}
